/*
 * Holds one game event, filled either by Gson from a game's score_events or by the Bundle
 * constructor from a push message. The Bundle path reads every field with getString, converts
 * numbers through number and splits the score on '-'. tournament is set afterwards through
 * setTournament.
 */
package com.drabeza.golapp.datasource.rest.dto;

import android.os.Bundle;

import com.drabeza.notifications.events.Event;

/**
 * A game event, from the game's JSON or from a push message, whose data holds each field as text
 * under its own name (new_score as "2-1").
 * Event types: 0 goal of team 1, 1 goal of team 2, 2 started, 3 first half finished, 4 second half
 * started, 5 finished, 6 suspended, 7 restarted.
 */
public class GameEventDto extends BaseIdDto implements Event {
	private String game_id;
	private String tournament_id;
	private int week_index;
	private String team1_key;
	private String team2_key;
	private int event_type;
	/**
	 * Seconds since the epoch.
	 */
	private long event_time;
	private String event_relative_time;
	private String[] new_score;
	private int status;
	private long status_begin_time;
	private long game_last_modified;
	private String score_player;
	private String youtube_id;
	/**
	 * Set on the device only; kept out of the cache and of the message.
	 */
	private transient TournamentDto tournament;

	/**
	 * The id and text fields stay null when their keys are absent.
	 */
	public GameEventDto(Bundle data) {
		id = data.getString("id");
		game_id = data.getString("game_id");
		tournament_id = data.getString("tournament_id");
		// A missing key gives 0; text that is not a whole number makes Long.parseLong throw
		// NumberFormatException, which fails the whole constructor.
		week_index = (int) number(data, "week_index");
		team1_key = data.getString("team1_key");
		team2_key = data.getString("team2_key");
		event_type = (int) number(data, "event_type");
		event_time = number(data, "event_time");
		event_relative_time = data.getString("event_relative_time");
		String score = data.getString("new_score");
		// "2-1" gives {"2", "1"}; a missing score leaves the array null.
		new_score = score != null ? score.split("-") : null;
		status = (int) number(data, "status");
		status_begin_time = number(data, "status_begin_time");
		game_last_modified = number(data, "game_last_modified");
		score_player = data.getString("score_player");
		youtube_id = data.getString("youtube_id");
	}

	private static long number(Bundle data, String key) {
		String value = data.getString(key);
		return value != null ? Long.parseLong(value) : 0;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getTournament_id() {
		return tournament_id;
	}

	public int getWeek_index() {
		return week_index;
	}

	public String getTeam1_key() {
		return team1_key;
	}

	public String getTeam2_key() {
		return team2_key;
	}

	@Override
	public int getEvent_type() {
		return event_type;
	}

	public long getEvent_time() {
		return event_time;
	}

	public String getEvent_relative_time() {
		return event_relative_time;
	}

	public String[] getNew_score() {
		return new_score;
	}

	public int getStatus() {
		return status;
	}

	public long getStatus_begin_time() {
		return status_begin_time;
	}

	public long getGame_last_modified() {
		return game_last_modified;
	}

	public String getScore_player() {
		return score_player;
	}

	public String getYoutube_id() {
		return youtube_id;
	}

	public TournamentDto getTournament() {
		return tournament;
	}

	public void setTournament(TournamentDto tournament) {
		this.tournament = tournament;
	}
}
