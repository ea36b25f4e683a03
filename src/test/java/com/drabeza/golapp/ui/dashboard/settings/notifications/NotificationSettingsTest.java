/*
 * Checks the notification settings screen. The rows() helper flattens the settings list into one
 * string of labels, with + or - for each checkbox, and the test compares it whole. Toggling rows
 * must persist to SharedNotificationSettings, keyed by tournament id. Switching the tournament
 * through AsyncDataSource must show that tournament's own teams and flags, and leave the other
 * tournament's settings untouched.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;
import com.ment.golapp.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(AppRunner.freePort(), "stubs/server/data.json", false);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	/** Each row as its label and a mark when checked: "Sonido+", "Boca Juniors-". */
	private String rows() {
		app.screen(); // lays the screen out whole
		RecyclerView list = (RecyclerView) app.find("settings_list");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Header rows have no checkbox, so they get no mark.
			CheckBox box = (CheckBox) row.findViewById(R.id.check_box);
			rows.append(((TextView) row.findViewById(R.id.text_view)).getText())
					.append(box == null ? "" : box.isChecked() ? "+" : "-").append(", ");
		}
		return rows.toString();
	}

	@Test
	public void flagsAndTeamsAreStoredPerTournamentAndShownBack() throws Exception {
		app.run("server:up,launch,menu:action_notification_settings");
		assertEquals("PREFERENCIAS DE NOTIFICACIÓN, Sonido+, Vibración-, Luz LED-, NOTIFICACIONES POR EQUIPO, River Plate+, "
				+ "Boca Juniors+, Racing Club+, Independiente+, San Lorenzo+, Huracán+, Vélez Sarsfield+, Estudiantes+, ", rows());
		// Vibration on, Boca off: stored, and shown back when the screen opens again.
		app.run("row:settings_list:2,row:settings_list:6,back,menu:action_notification_settings");
		assertTrue(rows(), rows().startsWith("PREFERENCIAS DE NOTIFICACIÓN, Sonido+, Vibración+, Luz LED-, "
				+ "NOTIFICACIONES POR EQUIPO, River Plate+, Boca Juniors-, Racing Club+, "));
		SharedNotificationSettings settings = SharedNotificationSettings.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(settings.hasFlag("1", 2));
		assertFalse(settings.isEnabled("1", "boca"));

		// Another tournament, as the drawer selects it: its own teams and flags.
		app.run("back");
		// The selection is made directly on the data source, and "wait:0" lets it take effect
		// before the menu opens.
		AsyncDataSource.getInstance(app.activity()).selectTournament("2");
		app.run("wait:0,menu:action_notification_settings");
		assertEquals("PREFERENCIAS DE NOTIFICACIÓN, Sonido+, Vibración-, Luz LED-, NOTIFICACIONES POR EQUIPO, Argentina+, "
				+ "Brasil-, Uruguay-, Chile-, ", rows());
		// For tournament 2, row 1 turns Sonido off and row 6 turns Brasil on.
		app.run("row:settings_list:1,row:settings_list:6");
		assertFalse(settings.hasFlag("2", 1));
		assertTrue(settings.isEnabled("2", "brasil"));
		// Tournament 1's sound flag and teams are unchanged by the changes made for tournament 2.
		assertTrue(settings.hasFlag("1", 1));
		assertFalse(settings.isEnabled("1", "brasil"));
	}
}
