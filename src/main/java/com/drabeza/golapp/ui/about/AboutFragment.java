/*
 * Dialog without a title that shows the app version, a logo set in a bundled font and an
 * underlined link that opens a web page in a browser. onCreateView inflates the layout and fills
 * each of these parts.
 */
package com.drabeza.golapp.ui.about;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabeza.util.AppUtils;
import com.ment.golapp.lite.R;

public class AboutFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        // The version string resource is formatted with the installed app's version name.
        final String appVersion = getString(R.string.version, AppUtils.getAppVersionName(getActivity()));
        ((TextView) view.findViewById(R.id.version)).setText(appVersion);
        // The font is loaded from the app's assets again each time the view is created.
        Typeface font = Typeface.createFromAsset(view.getResources().getAssets(), "fonts/dejavu_serif_bold_italic.ttf");
        ((TextView) view.findViewById(R.id.ment_logo)).setTypeface(font);

        TextView aboutWebPage = (TextView) view.findViewById(R.id.about_web_page);
        // Underlines the link text so it reads as a link.
        aboutWebPage.setPaintFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        view.findViewById(R.id.about_web_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address comes from a string resource and opens in whatever app handles
                // ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_ment_page)));
                startActivity(browserIntent);
            }
        });
        return view;

    }
}
