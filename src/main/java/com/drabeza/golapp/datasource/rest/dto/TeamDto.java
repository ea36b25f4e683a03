/*
 * A team's full name, short name and image path, filled by Gson and read through plain getters.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.io.Serializable;

public class TeamDto implements Serializable {
	private String name;
	private String shortName;
	/**
	 * Path relative to the server's static folder.
	 */
	private String image;

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getImage() {
		return image;
	}
}
