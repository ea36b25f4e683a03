/*
 * Holds a tournament name and its games, each carrying its own history events.
 */
package com.drabeza.golapp.notification.historydto;

import java.util.List;

public class HistoryTournamentDto {
    public String tournament_name;
    public List<HistoryGameDto> games;
}
