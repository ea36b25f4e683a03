/*
 * Handles a dispatched event; returning true marks it consumed, which suppresses the notification.
 */
package com.drabeza.notifications.events;

public interface EventListener {
    boolean handle(Event event);
}
