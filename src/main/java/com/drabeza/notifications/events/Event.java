/*
 * Carries an integer type that routes it to registered listeners.
 */
package com.drabeza.notifications.events;

public interface Event {
    int getEvent_type();
}
