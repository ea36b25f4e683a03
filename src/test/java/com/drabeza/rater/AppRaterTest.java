/*
 * Checks that AppRater.showIfDue adds the "apprater" dialog only once the time since last_shown in
 * apprater_prefs has reached the given wait, here an hour. It also checks that showing resets
 * last_shown, and that accepting closes the dialog even when no app can open the market link.
 */
package com.drabeza.rater;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ment.golapp.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	@Test
	public void dueOnlyOnceTheTimeSinceLastShownHasPassed() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		FragmentManager fm = activity.getSupportFragmentManager();
		SharedPreferences prefs = activity.getSharedPreferences("apprater_prefs", 0);
		AppRater rater = new AppRater(activity);
		rater.incrementLaunchCount();
		int hour = 60 * 60 * 1000;
		// last_shown is a minute short of an hour ago, so the dialog is not due.
		prefs.edit().putLong("last_shown", System.currentTimeMillis() - hour + 60000).commit();
		rater.showIfDue(fm, 1, hour);
		// The dialog is added by a transaction, which must run before the lookup.
		fm.executePendingTransactions();
		assertNull(fm.findFragmentByTag("apprater"));

		// Exactly an hour ago counts as passed.
		prefs.edit().putLong("last_shown", System.currentTimeMillis() - hour).commit();
		rater.showIfDue(fm, 1, hour);
		fm.executePendingTransactions();
		assertNotNull(fm.findFragmentByTag("apprater"));
		// Showing starts the wait again.
		assertTrue(System.currentTimeMillis() - prefs.getLong("last_shown", 0) < hour);

		// With no app for market links, accepting just closes the prompt.
		shadowOf(activity.getApplication()).checkActivities(true);
		fm.findFragmentByTag("apprater").getView().findViewById(R.id.accept).performClick();
		fm.executePendingTransactions();
		assertNull(fm.findFragmentByTag("apprater"));
	}
}
