package com.resources.update;

import com.ment.golapp.lite.R;

/**
 * Theme of the update dialogs.
 */
public final class Styles {
    public static final int Theme_ForceUpdateDialog = R.style.Theme_ForceUpdateDialog;
}
