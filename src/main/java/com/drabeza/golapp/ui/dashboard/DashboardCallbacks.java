/*
 * Calls the hosting activity makes on the dashboard fragment it registered: drawer syncing and
 * closing, menu items, week jumps and connection state.
 */
package com.drabeza.golapp.ui.dashboard;

import android.view.MenuItem;

import com.drabeza.golapp.datasource.rest.dto.GameEventDto;

interface DashboardCallbacks {
    void syncDrawerState();

    boolean closeDrawerIfOpen();

    boolean onOptionsItemSelected(MenuItem item);

    void selectWeek(GameEventDto gameEvent);

    void updateConnection(boolean connected);
}
