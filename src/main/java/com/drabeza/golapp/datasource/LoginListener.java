/*
 * Callback that DataSource.notifyLoginListener invokes to ask its listener for a login.
 */
package com.drabeza.golapp.datasource;

public interface LoginListener {
	void onLoginRequested();
}
