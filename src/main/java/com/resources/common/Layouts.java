package com.resources.common;

import com.ment.golapp.lite.R;

/**
 * Layout of BaseActivity.
 */
public final class Layouts {
    public static final int base_activity_layout = R.layout.base_activity_layout;
}
