/*
 * Keys games by tournament and week by reusing TeamPositionsRequest's text and adding the week:
 * games, t1 and 3 give games_t1_3, and the values are typed CacheEntry<List<GameDto>>.
 */
package com.drabeza.golapp.datasource.request;

import com.drabeza.golapp.datasource.CacheEntry;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GamesRequest extends TeamPositionsRequest {
	private final int week;

	public GamesRequest(String name, String tournamentId, int week) {
		super(name, tournamentId, new TypeToken<CacheEntry<List<GameDto>>>(){}.getType());
		this.week = week;
	}

	public int getWeek() {
		return week;
	}

	@Override
	public String toString() {
		return super.toString() + "_" + week;
	}
}
