package com.rater.res;

import com.ment.golapp.lite.R;

/**
 * Texts of the app rater dialog.
 */
public final class RaterStrings {
    public static final int app_name = R.string.app_name;
    public static final int app_rater_message = R.string.app_rater_message;
    public static final int app_rater_reject = R.string.app_rater_reject;
}
