/*
 * Holds one game as Gson reads it from the server. Scores and penalties are nullable, so a game
 * without them can be told apart from a 0-0. The copy constructor and the setters let a caller
 * change the scores, status and events on a copy.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.util.Date;
import java.util.List;

/**
 * Status: 0 not started, 1 first half, 2 half time, 3 second half, 4 finished, 5 suspended.
 */
public class GameDto extends BaseIdDto {
	private String team1_key;
	private String team2_key;
	/**
	 * Null until the game has a score; hasScore needs both sides set.
	 */
	private Integer team1_score;
	private Integer team2_score;
	/**
	 * Null when there are no penalties; hasPenalties needs both sides set.
	 */
	private Integer team1_penalties;
	private Integer team2_penalties;
	private int status;
	/**
	 * Seconds since the epoch at which the current status began.
	 */
	private long status_begin_time;
	private Date startDate;
	/**
	 * Null while the kick-off time is not known.
	 */
	private Date startTime;
	private String title;
	private String referee;
	private String tvchannel;
	private List<GameStatDto> stats;
	private List<GameEventDto> score_events;

	/**
	 * A shallow copy: the stats and score_events lists and the Date objects are shared with the
	 * original, so changing their contents shows in both, while setScore_events replaces the list
	 * on the copy alone.
	 */
	public GameDto(GameDto other) {
		id = other.id;
		team1_key = other.team1_key;
		team2_key = other.team2_key;
		team1_score = other.team1_score;
		team2_score = other.team2_score;
		team1_penalties = other.team1_penalties;
		team2_penalties = other.team2_penalties;
		status = other.status;
		status_begin_time = other.status_begin_time;
		startDate = other.startDate;
		startTime = other.startTime;
		title = other.title;
		referee = other.referee;
		tvchannel = other.tvchannel;
		stats = other.stats;
		score_events = other.score_events;
	}

	public boolean hasScore() {
		return team1_score != null && team2_score != null;
	}

	public boolean hasPenalties() {
		return team1_penalties != null && team2_penalties != null;
	}

	public boolean isPlayingNow() {
		// True for statuses 1 to 3, so half time counts as playing, while not started, finished
		// and suspended do not.
		return status >= 1 && status <= 3;
	}

	public String getTeam1_key() {
		return team1_key;
	}

	public String getTeam2_key() {
		return team2_key;
	}

	public Integer getTeam1_score() {
		return team1_score;
	}

	public void setTeam1_score(Integer team1_score) {
		this.team1_score = team1_score;
	}

	public Integer getTeam2_score() {
		return team2_score;
	}

	public void setTeam2_score(Integer team2_score) {
		this.team2_score = team2_score;
	}

	public Integer getTeam1_penalties() {
		return team1_penalties;
	}

	public Integer getTeam2_penalties() {
		return team2_penalties;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getStatus_begin_time() {
		return status_begin_time;
	}

	public void setStatus_begin_time(long status_begin_time) {
		this.status_begin_time = status_begin_time;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public String getReferee() {
		return referee;
	}

	public String getTvchannel() {
		return tvchannel;
	}

	public List<GameStatDto> getStats() {
		return stats;
	}

	public List<GameEventDto> getScore_events() {
		return score_events;
	}

	public void setScore_events(List<GameEventDto> score_events) {
		this.score_events = score_events;
	}
}
