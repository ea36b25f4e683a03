/*
 * Routes events to listeners registered per integer event type, kept in a sparse array of lists.
 */
package com.drabeza.notifications.events;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private SparseArray<List<EventListener>> listeners = new SparseArray<>();

    public void register(EventListener l, int event_type) {
        List<EventListener> list = listeners.get(event_type);
        if(list == null) {
            list = new ArrayList<>();
            listeners.put(event_type, list);
        }

        // Duplicates are kept, so a listener registered twice is called twice for each event.
        list.add(l);
    }

    public void unregister(EventListener l, int event_type) {
        List<EventListener> list = listeners.get(event_type);

        if(list != null) {
            // Removes only one occurrence, and the list stays in the array even when it becomes
            // empty.
            list.remove(l);
        }
    }

    public boolean dispatch(Event event) {
        boolean any = false;
        List<EventListener> list = listeners.get(event.getEvent_type());

        if(list != null) {
            // Every listener runs, even after one handles the event. Listeners must not change
            // this type's registrations inside handle, since the list is iterated directly.
            for (EventListener l : list) {
                if(l.handle(event)) any = true;
            }
        }

        return any;
    }
}
