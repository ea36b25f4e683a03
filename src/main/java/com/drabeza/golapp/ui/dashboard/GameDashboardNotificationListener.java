/*
 * Event listener that turns each incoming event into a toast on the dashboard.
 */
package com.drabeza.golapp.ui.dashboard;

import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.notifications.events.EventListener;
import com.drabeza.notifications.events.Event;

class GameDashboardNotificationListener implements EventListener {

    final GameDashboardActivity activity;

    GameDashboardNotificationListener(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handle(Event event) {
        // The cast assumes every event is a GameEventDto; any other Event type throws
        // ClassCastException here. Every event that gets through is reported as handled.
        activity.showGameEventToast((GameEventDto) event);
        return true;
    }
}
