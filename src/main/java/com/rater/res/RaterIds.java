package com.rater.res;

import com.ment.golapp.lite.R;

/**
 * View ids of the app rater dialog.
 */
public final class RaterIds {
    public static final int message_text_view = R.id.message_text_view;
    public static final int accept = R.id.accept;
    public static final int remind_later = R.id.remind_later;
    public static final int reject = R.id.reject;
}
