/*
 * Persists per-tournament notification choices in a PrefsStore. Each tournament has an int bit set
 * of flags under a key built from its id. A single map from tournament id to enabled team keys is
 * stored as a whole under one key. Every call reads from storage anew and writes back only when
 * something changed. initStorage must run before any other method.
 */
package com.drabeza.golapp.notificationsettings;

import android.content.Context;

import com.drabeza.prefs.PrefsStore;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationSettings {
	/**
	 * Tells the store the generic type of the saved map, since Map and Set type arguments are lost
	 * at runtime.
	 */
	private Type mapType = new TypeToken<Map<String, Set<String>>>(){}.getType();

	Context context;
	private PrefsStore storage;

	protected void initStorage(){
		storage = new PrefsStore(context, "com.drabeza.golapp.settings.persistance");
	}

	private void saveFlags(String tournamentId, int flags){
		storage.put("notification_tournament_settings" + tournamentId, flags);
	}

	private int loadFlags(String tournamentId){
		Integer flags = storage.get("notification_tournament_settings" + tournamentId, int.class);
		// A tournament that was never saved has flags 0.
		return flags == null ? 0 : flags;
	}

	public boolean hasFlag(String tournamentKey, int flag){
		int flags = loadFlags(tournamentKey);
		// Example: stored flags 3 with flag 2 give 3 & 2 = 2, so true; flag 4 gives 0, so false.
		return (flags & flag) > 0;
	}

	public void setFlag(String tournamentId, int flag, boolean set){
		// Returns early when the bit already matches, which avoids a write.
		if(hasFlag(tournamentId, flag) == set)
			return;

		if(set){
			int flags = loadFlags(tournamentId);
			flags |= flag;
			saveFlags(tournamentId, flags);
		} else {
			int flags = loadFlags(tournamentId);
			flags &= ~flag;
			saveFlags(tournamentId, flags);
		}
	}

	/**
	 * Union of the teams enabled in any tournament.
	 */
	public Set<String> getEnabledTeams() {
		Set<String> teams = new HashSet<>();
		Map<String, Set<String>> settings = storage.get(STORAGE_KEY, mapType);
		if(settings != null){
			for(Set<String> v: settings.values()){
				teams.addAll(v);
			}
		}
		return teams;
	}

	/**
	 * True even when the tournament's set is empty, as after all its teams were disabled.
	 */
	public boolean hasTournament(String tournamentKey){
		Map<String, Set<String>> settings = storage.get(STORAGE_KEY, mapType);
		return settings != null && settings.containsKey(tournamentKey);
	}

	public boolean isEnabled(String tournamentKey, String teamKey){
		Map<String, Set<String>> settings = storage.get(STORAGE_KEY, mapType);
		// A null team key never counts as enabled.
		if(settings == null || teamKey == null){
			return false;
		}

		Set<String> tournament = settings.get(tournamentKey);
		return tournament != null && tournament.contains(teamKey);
	}

	public void setEnabled(String tournamentKey, String teamKey, boolean enabled){
		boolean changed = false;
		Map<String, Set<String>> settings = storage.get(STORAGE_KEY, mapType);
		if(settings == null){
			changed = true;
			settings = new HashMap<>();
		}
		Set<String> tournamentSettings = settings.get(tournamentKey);
		// Creating the tournament's set counts as a change, so even a disable call stores an empty
		// entry and makes hasTournament true.
		if(tournamentSettings == null){
			tournamentSettings = new HashSet<>();
			settings.put(tournamentKey, tournamentSettings);
			changed = true;
		}
		if (tournamentSettings.contains(teamKey) && !enabled) {
			tournamentSettings.remove(teamKey);
			changed = true;
		} else if (!tournamentSettings.contains(teamKey) && enabled) {
			tournamentSettings.add(teamKey);
			changed = true;
		}
		if (changed) {
			storage.put(STORAGE_KEY, settings);
		}
	}

	private static final String STORAGE_KEY = "notification_settings";

}
