package com.resources.ads;

import com.ment.golapp.lite.R;

/**
 * House ad shown while no ad is loaded.
 */
public final class Layouts {
    public static final int default_ad_layout = R.layout.default_ad_layout;
}
