/*
 * Optional update dialog: accepting opens the store page and closes the dialog, and remind later
 * only closes it. The app keeps running either way, and ForceUpdateChecker has already recorded
 * the time when it showed the dialog.
 */
package com.drabeza.update.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ment.golapp.lite.R;

public class SuggestUpdateDialog extends UpdateDialogBase {

    /**
     * The store URL travels in the fragment arguments, so it is still there after the fragment is
     * recreated.
     */
    public static SuggestUpdateDialog newInstance(String marketUrl) {
        SuggestUpdateDialog instance = new SuggestUpdateDialog();

        Bundle args = new Bundle();
        args.putString("market_url", marketUrl);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.suggest_update_dialog, container, false);
        view.findViewById(R.id.accept_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
                dismiss();
            }
        });
        view.findViewById(R.id.remind_later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
