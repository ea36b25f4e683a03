package com.drabeza.rater;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drabeza.rater.dialog.RaterDialog;

/**
 * Displays a dialog to prompt the user to rate the application. The dialog will be displayed only
 * when the following conditions are satisfied:
 * <ol>
 * <li>The application has been launched a specific number of times</li>
 * <li>The specified time has elapsed since the dialog was last shown.</li>
 * <li>The user has not asked not to be prompted again.</li>
 * </ol>
 */
public class AppRater
{
    /** Preferences name for AppRater */
    private static final String PREFS_NAME     = "apprater_prefs";
    /** Key for the launch count preference entry. */
    private static final String KEY_LAUNCH     = "launch";
    /**
     * Key for the "Don't ask again" preference entry, whether set or not determines if the dialog
     * should be displayed.
     */
    private static final String KEY_DO_NOT_ASK = "prevent";
    /** Key for the time when the dialog was displayed. */
    private static final String KEY_LAST_SHOWN = "last_shown";

    /** Shared preferences for this class. */
    private SharedPreferences   prefs;
    /** The market URL of this application. */
    private String              marketUrl;

    /**
     * These preferences belong to this app alone.
     */
    public AppRater(final Context c)
    {
        prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        marketUrl = "market://details?id=" + c.getPackageName();
    }

    public void showIfDue(final FragmentManager fm,
                          final int launchesUntilPrompt,
                          final int millisUntilPrompt)
    {
        // A dialog already under this tag, for example after a rotation, stops a second one being
        // stacked.
        Fragment prev = fm.findFragmentByTag("apprater");
        if (prev != null)
          return;

        boolean doNotAsk = prefs.getBoolean(KEY_DO_NOT_ASK, false);
        long launchCount = prefs.getLong(KEY_LAUNCH, 0);
        // With no last_shown entry this equals the current time, so the delay check passes on the
        // first prompt.
        long timeElapsed = System.currentTimeMillis() - prefs.getLong(KEY_LAST_SHOWN, 0);
        // An int delay allows at most Integer.MAX_VALUE ms, about 24.8 days.
        if (doNotAsk || launchCount < launchesUntilPrompt || timeElapsed < millisUntilPrompt)
        {
          return;
        }
        
        // Recorded before showing, so "remind later" just waits another millisUntilPrompt; the
        // launch count is never reset.
        recordShown();
        
        // Show dialog.
        RaterDialog raterDialog = RaterDialog.newInstance(marketUrl);
        raterDialog.show(fm, "apprater");

    }

    /** Increment the launch count. */
    public void incrementLaunchCount()
    {
        long count = prefs.getLong(KEY_LAUNCH, 0) + 1;
        prefs.edit().putLong(KEY_LAUNCH, count).commit();
    }

    /** Save the time the dialog was shown. */
    private void recordShown() {
        prefs.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).commit();
    }

    /** Set the 'Don't ask again' flag. */
    public void preventFutureShows()
    {
        prefs.edit().putBoolean(KEY_DO_NOT_ASK, true).commit();
    }

    /** Reset the preferences. */
    public void reset()
    {
        // Clears every key, including the "don't ask again" flag.
        prefs.edit().clear().commit();
    }
}
