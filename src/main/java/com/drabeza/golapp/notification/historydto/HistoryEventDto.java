/*
 * Plain holder for one history event: its id, title and message text.
 */
package com.drabeza.golapp.notification.historydto;

public class HistoryEventDto {
    public String event_id;
    public String title;
    public String message;
}
