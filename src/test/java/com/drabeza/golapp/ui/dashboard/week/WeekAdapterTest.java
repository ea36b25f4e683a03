/*
 * Checks WeekAdapter's row list and its match clock text under Robolectric. The first test parses
 * five games from JSON with Gson and passes them to setGames. It then prints every row as its data
 * (a game's id, or the header's own data) with its view type, and compares the whole sequence to
 * one string. The second test calls the static statusText with a fixed now in milliseconds and
 * begin times in seconds, first with a network and then with none.
 */
package com.drabeza.golapp.ui.dashboard.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeekAdapterTest {

	@Test
	public void liveSectionFirstThenSectionsAsFirstSeenAndUnkeyedGamesWithoutHeader() {
		List<GameDto> games = new ArrayList<>();
		for (String game : new String[]{"{id:'a', status:4, startDate:'2026-12-14'}", "{id:'b', status:2}",
				"{id:'c', title:'Final'}", "{id:'d', status:5, startDate:'2026-12-14'}", "{id:'e'}"}) {
			// Dates are parsed as yyyy-MM-dd, so games a and d carry the same plain day and should
			// share one header.
			games.add(new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(game, GameDto.class));
		}
		// The adapter is built with null; building and reading rows works without the argument.
		WeekAdapter adapter = new WeekAdapter(null);
		adapter.setGames(games);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			Object data = adapter.getItem(i).getData();
			// A game row prints its id and a header prints its data, each followed by its view
			// type.
			rows.append(data instanceof GameDto ? ((GameDto) data).getId() : data).append(':').append(adapter.getItemViewType(i)).append(' ');
		}
		// Game b (status 2) is the only one under SECTION_NOW (type 3; live game type 2). Games a
		// and d share the date header (type 1) even though c lies between them in the input. Game
		// c gets a header from its title. Game e has no date or title, so it comes last with no
		// header.
		assertEquals("SECTION_NOW:3 b:2 Monday 14/12:1 a:0 d:0 Final:1 c:0 e:0 ", rows.toString());
	}

	@Test
	public void clockRunsUntilItsPeriodsCutoffShorterOffline() {
		Context context = RuntimeEnvironment.getApplication();
		// now is in milliseconds and begin times are in seconds, so begin = now / 1000 is the same
		// instant.
		long now = 10_000_000_000L;
		long begin = now / 1000;
		// With 125 s elapsed, status 1 gives "1T" and 2:05, with the minutes padded to two places
		// by a space.
		assertEquals("1T  2:05", WeekAdapter.statusText(context, now, 1, begin - 125));
		// Status 2 keeps a clock for just under 30 minutes: 29:59 shows, and exactly 30:00 gives
		// null. Status 3 does the same at 65 minutes.
		assertEquals("Entretiempo 29:59", WeekAdapter.statusText(context, now, 2, begin - 30 * 60 + 1));
		assertNull(WeekAdapter.statusText(context, now, 2, begin - 30 * 60));
		assertEquals("2T 64:59", WeekAdapter.statusText(context, now, 3, begin - 65 * 60 + 1));
		assertNull(WeekAdapter.statusText(context, now, 3, begin - 65 * 60));
		// No clock without a begin time, nor for a game not being played.
		assertNull(WeekAdapter.statusText(context, now, 1, 0));
		assertNull(WeekAdapter.statusText(context, now, 4, begin - 60));

		// With no active network the cutoffs are shorter: status 1 stops at 50 minutes, and status
		// 2 is already null at 20.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("1T 49:59", WeekAdapter.statusText(context, now, 1, begin - 50 * 60 + 1));
		assertNull(WeekAdapter.statusText(context, now, 1, begin - 50 * 60));
		assertNull(WeekAdapter.statusText(context, now, 2, begin - 20 * 60));
	}
}
