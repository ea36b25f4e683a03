package com.resources.update;

import com.ment.golapp.lite.R;

/**
 * Button ids of the update dialogs.
 */
public final class Ids {
    public static final int accept_button = R.id.accept_button;
    public static final int remind_later_button = R.id.remind_later_button;
}
