package com.resources.update;

import com.ment.golapp.lite.R;

/**
 * Layouts of the update dialogs.
 */
public final class Layouts {
    public static final int force_update_dialog = R.layout.force_update_dialog;
    public static final int suggest_update_dialog = R.layout.suggest_update_dialog;
}
