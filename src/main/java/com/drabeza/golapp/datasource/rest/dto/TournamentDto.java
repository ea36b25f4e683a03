/*
 * A tournament's name, week labels, current week index and teams keyed by team key, as Gson reads
 * them.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TournamentDto extends BaseIdDto {
	private String name;
	private List<String> weeks;
	private int current_week_index;
	/**
	 * Teams by team key, in the server's order.
	 */
	private Map<String, TeamDto> teams;

	public String getName() {
		return name;
	}

	public List<String> getWeeks() {
		return weeks;
	}

	public int getCurrent_week_index() {
		return current_week_index;
	}

	public Map<String, TeamDto> getTeams() {
		return teams;
	}

	public TeamDto getTeam(String teamKey) {
		// Gives null for a key that is not in the map.
		return teams.get(teamKey);
	}

	public List<String> getTeamsKeys() {
		// A new list in the map's order, so changing it leaves the map as it is.
		return new ArrayList<>(teams.keySet());
	}
}
