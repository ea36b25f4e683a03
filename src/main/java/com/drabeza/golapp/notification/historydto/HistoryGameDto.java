/*
 * Groups one game id with the list of that game's history events.
 */
package com.drabeza.golapp.notification.historydto;

import java.util.List;

public class HistoryGameDto {
    public String game_id;
    public List<HistoryEventDto> events;
}
