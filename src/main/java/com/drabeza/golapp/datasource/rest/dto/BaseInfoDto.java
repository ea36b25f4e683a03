/*
 * Gson fills the three lists from the login reply's fields of the same names; a field missing from
 * the reply leaves its list null.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.util.List;

/**
 * Body of the login call: only the items newer than the versions the app sent.
 */
public class BaseInfoDto {
	private List<TournamentDto> tournaments;
	private List<PositionDto> teams_positions;
	private List<GameDto> current_week_games;

	public List<TournamentDto> getTournaments() {
		return tournaments;
	}

	public List<PositionDto> getTeams_positions() {
		return teams_positions;
	}

	public List<GameDto> getCurrent_week_games() {
		return current_week_games;
	}
}
