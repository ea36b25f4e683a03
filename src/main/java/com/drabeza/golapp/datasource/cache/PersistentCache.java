/*
 * Keeps cache entries and two tournament ids in one PrefsStore. initStorage must run before any
 * other method, since every method uses the store it creates and the store reads context, which
 * the subclass sets first.
 */
package com.drabeza.golapp.datasource.cache;

import android.content.Context;

import com.drabeza.golapp.datasource.CacheEntry;
import com.drabeza.golapp.datasource.request.Request;
import com.drabeza.prefs.PrefsStore;

/**
 * One CacheEntry per request, plus the selected and default tournament ids.
 */
public class PersistentCache {
	Context context;
	private PrefsStore storage;

	protected void initStorage() {
		storage = new PrefsStore(context, "com.drabeza.golapp.persistance.cache");
	}

	public <U> CacheEntry<U> load(Request request) {
		// The key is the request's text, so gamesFor("t1", 3) is stored under cache_games_t1_3;
		// getType tells the store which CacheEntry type to rebuild.
		return storage.get("cache_" + request, request.getType());
	}

	public void save(Request request, CacheEntry<?> entry) {
		storage.put("cache_" + request, entry);
	}

	public String getSelectedTournament() {
		return storage.get(SELECTED_TOURNAMENT_KEY, String.class);
	}

	public void setSelectedTournament(String tournamentId) {
		storage.put(SELECTED_TOURNAMENT_KEY, tournamentId);
	}

	public String getDefaultTournament() {
		return storage.get(DEFAULT_TOURNAMENT_KEY, String.class);
	}

	public void setDefaultTournament(String tournamentId) {
		storage.put(DEFAULT_TOURNAMENT_KEY, tournamentId);
	}

	public void clear() {
		storage.clear();
	}

	/**
	 * These keys lack the cache_ prefix, so they cannot clash with any request's entry.
	 */
	private static final String SELECTED_TOURNAMENT_KEY = "selected_tournament";
	private static final String DEFAULT_TOURNAMENT_KEY = "default_tournament";
}
