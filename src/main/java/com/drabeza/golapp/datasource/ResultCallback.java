/*
 * Callback receiving a subscribed value, possibly null, and whether a request is under way.
 */
package com.drabeza.golapp.datasource;

public interface ResultCallback<T> {
	void onResult(boolean loading, T result);
}
