package com.rater.res;

import com.ment.golapp.lite.R;

/**
 * Layout of the app rater dialog.
 */
public final class RaterLayouts {
    public static final int app_rater_layout = R.layout.app_rater_layout;
}
