/*
 * Callback that DataSource runs when it is added and after each tournament selection.
 */
package com.drabeza.golapp.datasource;

public interface RefreshCallback {
	void onRefresh();
}
