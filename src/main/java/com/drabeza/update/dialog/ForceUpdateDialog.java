/*
 * Update dialog that ends the app session. Accepting opens the store page and finishes the host
 * activity, and cancelling the dialog also finishes the activity.
 */
package com.drabeza.update.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ment.golapp.lite.R;

public class ForceUpdateDialog extends UpdateDialogBase {

    /**
     * The store URL goes into the fragment arguments, which survive recreation, so openMarket can
     * read it later.
     */
    public static ForceUpdateDialog newInstance(String marketUrl) {
        ForceUpdateDialog instance = new ForceUpdateDialog();

        Bundle args = new Bundle();
        args.putString("market_url", marketUrl);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.force_update_dialog, container, false);
        view.findViewById(R.id.accept_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
                // Finishing after openMarket leaves the store screen in front and the app closed.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getActivity().finish();
        super.onCancel(dialog);
    }
}
