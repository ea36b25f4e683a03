/*
 * Builds the three request keys, whose texts are tournaments, teams_positions_ plus the tournament
 * id, and games_ plus the tournament id and week. Each call makes a new object, equal to earlier
 * ones made with the same arguments.
 */
package com.drabeza.golapp.datasource.request;

import com.drabeza.golapp.datasource.CacheEntry;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RequestFactory {

	public static Request tournaments() {
		return new Request("tournaments", new TypeToken<CacheEntry<List<TournamentDto>>>(){}.getType());
	}

	public static TeamPositionsRequest teamPositionsFor(String tournamentId) {
		return new TeamPositionsRequest("teams_positions", tournamentId);
	}

	public static GamesRequest gamesFor(String tournamentId, int week) {
		return new GamesRequest("games", tournamentId, week);
	}
}
