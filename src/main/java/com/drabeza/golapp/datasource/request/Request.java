/*
 * Base of the request keys; RequestFactory or a subclass sets the name and value type, and
 * subclasses change the key text by overriding toString.
 */
package com.drabeza.golapp.datasource.request;

import java.lang.reflect.Type;

/**
 * Key of a cached value and of its subscribers; requests with the same key text are equal.
 */
public class Request {
	private final String name;
	private final Type type;

	Request(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Type of the CacheEntry stored under this request.
	 */
	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		// Comparison is by class and text, not by type, so a GamesRequest never equals a
		// TeamPositionsRequest even when their texts match.
		return o != null && o.getClass() == getClass() && o.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		// Built from the same text as equals, so equal requests hash alike.
		return toString().hashCode();
	}
}
