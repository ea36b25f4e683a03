/*
 * Gives every listed item an id that Gson fills from the JSON field named id.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.io.Serializable;

/**
 * Items of the lists whose ids the server sends in the *-checksum headers.
 */
public class BaseIdDto implements Serializable {
	String id;

	public String getId() {
		return id;
	}
}
