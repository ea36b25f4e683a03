/*
 * Gson fills each field from the JSON key of the same name. Every getter returns the raw text
 * without parsing, so callers do any number conversion and must handle null for a missing key.
 */
package com.drabeza.golapp.datasource.rest.dto;

/**
 * One team's row of the table; every figure arrives as text.
 */
public class PositionDto extends BaseIdDto {
	private String team_key;
	private String pts;
	private String pj;
	private String pg;
	private String pe;
	private String pp;
	private String gf;
	private String gc;
	private String average;
	private String pj_totales;
	private String pts_totales;

	public String getTeam_key() {
		return team_key;
	}

	public String getPts() {
		return pts;
	}

	public String getPj() {
		return pj;
	}

	public String getPg() {
		return pg;
	}

	public String getPe() {
		return pe;
	}

	public String getPp() {
		return pp;
	}

	public String getGf() {
		return gf;
	}

	public String getGc() {
		return gc;
	}

	public String getAverage() {
		return average;
	}

	public String getPj_totales() {
		return pj_totales;
	}

	public String getPts_totales() {
		return pts_totales;
	}
}
