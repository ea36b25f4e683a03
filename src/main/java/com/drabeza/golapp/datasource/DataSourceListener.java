/*
 * Callback that DataSource.notifyListener invokes, with no arguments, when something changes.
 */
package com.drabeza.golapp.datasource;

public interface DataSourceListener {
	void onChanged();
}
