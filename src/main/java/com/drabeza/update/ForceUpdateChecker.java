/*
 * Shows app update dialogs that send the user to this app's store page. A suggestion appears only
 * when none is on screen and at least two days have passed since the last one; that time is kept
 * in private preferences. A forced update appears whenever none is already shown.
 */
package com.drabeza.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;

import com.drabeza.update.dialog.ForceUpdateDialog;
import com.drabeza.update.dialog.SuggestUpdateDialog;

public class ForceUpdateChecker {

    private SharedPreferences prefs;

    private String marketUrl;

    public ForceUpdateChecker(Context context) {
        prefs = context.getSharedPreferences("force_update_prefs", Context.MODE_PRIVATE);
        marketUrl = "market://details?id=" + context.getPackageName();
    }

    public void showSuggestUpdate(FragmentManager manager) {
        boolean isFragmentShown = manager.findFragmentByTag("suggest_update") != null;
        // A missing timestamp reads as 0, so the time check passes on first use. For example, if a
        // suggestion showed at noon on Monday, the next can appear from noon on Wednesday.
        long timeElapsed = System.currentTimeMillis() - prefs.getLong("last_shown", 0);
        // The suggestion is shown at most once every two days
        if (!isFragmentShown && timeElapsed >= DateUtils.DAY_IN_MILLIS * 2) {
            markSuggestShown();
            SuggestUpdateDialog.newInstance(this.marketUrl).show(manager, "suggest_update");
        }
    }

    public void showForceUpdate(FragmentManager manager) {
        boolean isFragmentShown = manager.findFragmentByTag("force_update") != null;
        if (!isFragmentShown) {
            ForceUpdateDialog.newInstance(this.marketUrl).show(manager, "force_update");
        }
    }

    private void markSuggestShown() {
        prefs.edit().putLong("last_shown", System.currentTimeMillis()).commit();
    }

    public void clearPrefs() {
        prefs.edit().clear().commit();
    }
}
