/*
 * Shared base for the update dialogs: gives them an untitled dialog with their own theme and opens
 * the store URL saved in their arguments under market_url.
 */
package com.drabeza.update.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ment.golapp.lite.R;

public abstract class UpdateDialogBase extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_ForceUpdateDialog);
    }

    protected void openMarket() {
        Uri uri = Uri.parse(getArguments().getString("market_url"));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the store start in its own task, and CLEAR_TOP closes activities above it
        // if it is already running there.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing opens when no app handles the market URL.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
