/*
 * One stat row of a game, with each team's value as text; stat_type tells which stat it is.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.io.Serializable;

public class GameStatDto implements Serializable {
	private StatType stat_type;
	private String team1_value;
	private String team2_value;

	/**
	 * stat_type is shared with the copy; only the two values can change afterwards, through the
	 * setters.
	 */
	public GameStatDto(GameStatDto other) {
		stat_type = other.stat_type;
		team1_value = other.team1_value;
		team2_value = other.team2_value;
	}

	public StatType getStat_type() {
		return stat_type;
	}

	public String getTeam1_value() {
		return team1_value;
	}

	public void setTeam1_value(String team1_value) {
		this.team1_value = team1_value;
	}

	public String getTeam2_value() {
		return team2_value;
	}

	public void setTeam2_value(String team2_value) {
		this.team2_value = team2_value;
	}
}
