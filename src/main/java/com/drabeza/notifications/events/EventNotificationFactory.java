/*
 * Turns a message bundle into a notification unless a registered listener consumes the event.
 * Subclasses parse the bundle into an event and build the result; a null result means nothing is
 * shown.
 */
package com.drabeza.notifications.events;

import android.content.Context;
import android.os.Bundle;

import com.drabeza.notifications.gcm.NotificationFactory;
import com.drabeza.notifications.gcm.NotificationResult;

public abstract class EventNotificationFactory extends EventDispatcher implements NotificationFactory {
    @Override
    public NotificationResult createNotification(Context context,Bundle extras) {
        Event event = parseEvent(extras);

        // parseEvent must not return null unless accepts rejects it, because dispatch reads the
        // event type.
        if(accepts(event) && !dispatch(event)) {
            return buildNotification(context, event);
        } else {
            return null;
        }
    }

    protected boolean accepts(Event event) {
        return true;
    }

    abstract protected Event parseEvent(Bundle extras);
    abstract protected NotificationResult buildNotification(Context context, Event event);
}
