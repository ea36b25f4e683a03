/*
 * Opens the stats screen from the menu and reads the position and average tables column by column
 * through column(), which lays the screen out first. It checks the sort order of both tables for
 * the default tournament. It then selects tournament 2 through AsyncDataSource, as the drawer
 * does, and checks that the table is rebuilt for that tournament.
 */
package com.drabeza.golapp.ui.dashboard.stats;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.ment.golapp.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(AppRunner.freePort(), "stubs/server/data.json", false);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	private List<String> column(String list, int id) {
		app.screen(); // lays the screen out whole
		RecyclerView rows = (RecyclerView) app.find(list);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every row must contain the given view id, or the cast call fails with a
			// NullPointerException.
			texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	@Test
	public void positionsAndAveragesOfTheSelectedTournamentAreSorted() throws Exception {
		app.run("server:up,launch,menu:action_stats");
		// By points, then goal difference (Vélez +2 over River +1), then goals for (Huracán 1 over
		// Independiente 0, both -1).
		assertEquals(Arrays.asList("Vélez Sarsfield", "River Plate", "Boca Juniors", "Racing Club", "San Lorenzo",
				"Huracán", "Independiente", "Estudiantes"), column("positions_list", R.id.team_name));
		// Positions are numbered by row, from 1 to the number of teams.
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"), column("positions_list", R.id.team_position));

		// Moved at once: a smooth scroll moves only as frames are drawn.
		((ViewPager) app.find("pager")).setCurrentItem(1, false);
		// Lets the page change settle before the averages list is read.
		app.run("wait:0");
		assertEquals(Arrays.asList("River Plate", "Boca Juniors", "Racing Club", "Vélez Sarsfield", "San Lorenzo",
				"Independiente", "Estudiantes", "Huracán"), column("averages_list", R.id.team_name));
		// Averages are shown with three decimals.
		assertEquals("1.842", column("averages_list", R.id.average).get(0));

		// As the drawer selects a tournament.
		app.run("back");
		// After going back, selecting tournament 2 and reopening stats gives its four teams.
		AsyncDataSource.getInstance(app.activity()).selectTournament("2");
		app.run("wait:0,menu:action_stats");
		assertEquals(Arrays.asList("Argentina", "Brasil", "Uruguay", "Chile"), column("positions_list", R.id.team_name));
	}
}
