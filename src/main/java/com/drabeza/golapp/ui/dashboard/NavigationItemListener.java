/*
 * Handles navigation drawer menu items: it closes the drawers and then, by item id, shares text,
 * opens a mail chooser for comments, shows the about dialog or opens the debug screen.
 */
package com.drabeza.golapp.ui.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.drabeza.golapp.ui.about.AboutFragment;
import com.drabeza.util.AppUtils;
import com.ment.golapp.lite.R;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final DashboardFragment owner;

    NavigationItemListener(DashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Closed before any dispatch, so even an unmatched id still closes the drawer.
        owner.drawerLayout.closeDrawers();

        switch (id) {
            case R.id.share:
                GameDashboardActivity activity = (GameDashboardActivity) owner.getActivity();
                activity.shareText(owner.getString(R.string.share_text));
                break;
            case R.id.send_comments:
                // A mailto URI with the address from resources limits ACTION_SENDTO to mail apps.
                // The subject is the app name, a space and the version name, and the body is the
                // send_comments text plus a newline.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto",
                                owner.getString(R.string.about_mail), null));
                String version = AppUtils.getAppVersionName(owner.getActivity());
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.app_name) + " " + version);
                mailIntent.putExtra(Intent.EXTRA_TEXT,   owner.getString(R.string
                        .send_comments) + "\n");
                owner.startActivity(Intent.createChooser(mailIntent, owner.getString(R.string
                        .send_comments)));
                break;
            case R.id.panel_about:
                AboutFragment about = new AboutFragment();
                // The about dialog is shown through the fragment's manager under the tag "dialog".
                about.show(owner.getFragmentManager(), "dialog");
                break;
            case R.id.debug:
                ((GameDashboardActivity) owner.getActivity()).showDebugFragment();
                break;
        }
        // Returns true for every id, unmatched ones included, so the item always counts as
        // handled.
        return true;
    }
}
