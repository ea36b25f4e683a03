/*
 * Checks that the suggest-update dialog shows at most once per two days, going by last_shown in
 * force_update_prefs. The force-update dialog shows on every call. Accepting the suggestion closes
 * it even when no app can open the market link.
 */
package com.drabeza.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;

import com.ment.golapp.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateCheckerTest {

	@Test
	public void suggestionAtMostEveryTwoDaysForcedEveryTime() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		FragmentManager fm = activity.getSupportFragmentManager();
		ForceUpdateChecker checker = new ForceUpdateChecker(activity);
		checker.showSuggestUpdate(fm);
		fm.executePendingTransactions();
		((DialogFragment) fm.findFragmentByTag("suggest_update")).dismiss();
		fm.executePendingTransactions();
		checker.showSuggestUpdate(fm);
		fm.executePendingTransactions();
		assertNull(fm.findFragmentByTag("suggest_update"));

		activity.getSharedPreferences("force_update_prefs", 0).edit()
				.putLong("last_shown", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).commit();
		checker.showSuggestUpdate(fm);
		checker.showForceUpdate(fm);
		fm.executePendingTransactions();
		assertNotNull(fm.findFragmentByTag("suggest_update"));
		assertNotNull(fm.findFragmentByTag("force_update"));

		// With no app for market links, accepting the suggestion just closes it.
		shadowOf(activity.getApplication()).checkActivities(true);
		fm.findFragmentByTag("suggest_update").getView().findViewById(R.id.accept_button).performClick();
		fm.executePendingTransactions();
		assertNull(fm.findFragmentByTag("suggest_update"));
	}
}
