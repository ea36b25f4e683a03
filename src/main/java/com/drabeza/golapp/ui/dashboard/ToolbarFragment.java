/*
 * Base fragment whose subclasses get a toolbar installed as the activity's action bar with an up
 * arrow, and up behaves like back. It opts into the options menu so the selection and prepare
 * callbacks reach it, and on every prepare it hides the stats and notification-settings items if
 * the menu has them.
 */
package com.drabeza.golapp.ui.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ment.golapp.lite.R;

public abstract class ToolbarFragment extends Fragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets neither onOptionsItemSelected nor onPrepareOptionsMenu.
        setHasOptionsMenu(true);
    }

    /**
     * Call only while attached to an AppCompatActivity, since getActivity is cast directly; a null
     * title hides the title area rather than showing an empty one.
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        final android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow is handled exactly like the back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null when the activity's menu lacks the item, so each hide is guarded.
        MenuItem stats = menu.findItem(R.id.action_stats);
        if(stats != null) {
            stats.setVisible(false);
        }
        final MenuItem notifications = menu.findItem(R.id.action_notification_settings);
        if (notifications != null) {
            notifications.setVisible(false);
        }
    }
}
