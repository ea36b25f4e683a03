/*
 * Adds a tournament id to the key text, so teams_positions and t1 give teams_positions_t1. The
 * public constructor fixes the value type to CacheEntry<List<PositionDto>>, and the package
 * constructor lets GamesRequest pass its own type.
 */
package com.drabeza.golapp.datasource.request;

import com.drabeza.golapp.datasource.CacheEntry;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TeamPositionsRequest extends Request {
	private final String tournamentId;

	public TeamPositionsRequest(String name, String tournamentId) {
		this(name, tournamentId, new TypeToken<CacheEntry<List<PositionDto>>>(){}.getType());
	}

	TeamPositionsRequest(String name, String tournamentId, Type type) {
		super(name, type);
		this.tournamentId = tournamentId;
	}

	@Override
	public String toString() {
		return getName() + "_" + tournamentId;
	}
}
