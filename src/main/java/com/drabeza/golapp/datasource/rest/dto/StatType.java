/*
 * Maps the server's stat number to a string resource through a fixed table.
 */
package com.drabeza.golapp.datasource.rest.dto;

import com.ment.golapp.lite.R;

import java.io.Serializable;

public class StatType implements Serializable {
	public static final int TYPE_GOLES = 0;

	private static final int[] NAMES = {R.string.goals, R.string.stat_shots, R.string.stat_shots_on_goal,
			R.string.stat_possession, R.string.stat_fouls, R.string.stat_corners, R.string.stat_offsides,
			R.string.stat_yellow_cards, R.string.stat_red_cards};

	private int statType;

	public int getStatType() {
		return statType;
	}

	public int getNameRes() {
		// 0 gives R.string.goals, matching TYPE_GOLES; a number outside 0 to 8 throws
		// ArrayIndexOutOfBoundsException.
		return NAMES[statType];
	}
}
