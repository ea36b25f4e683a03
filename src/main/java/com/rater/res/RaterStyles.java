package com.rater.res;

import com.ment.golapp.lite.R;

/**
 * Theme of the app rater dialog.
 */
public final class RaterStyles {
    public static final int Theme_AppRaterDialog = R.style.Theme_AppRaterDialog;
}
