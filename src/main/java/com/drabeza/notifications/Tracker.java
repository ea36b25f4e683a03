/*
 * Records a registration run: its start, named events with optional parameters, and its end.
 */
package com.drabeza.notifications;

import java.util.Map;

public interface Tracker {
    public void trackStart();
    void logEvent(String name, Map<String, String> params);

    public void trackEnd();
}
