/*
 * Keeps a persisted history of notified events for each tournament in a PrefsStore keyed by
 * tournament id. A tournament's record lists its games, most recently updated first, and each game
 * lists its events, newest first. recordEvent reads the record, moves or inserts the game and the
 * event at the front, and writes the record back. init must run, with context already set, before
 * any other call, because it creates the store.
 */
package com.drabeza.golapp.notification;

import android.content.Context;

import com.drabeza.golapp.notification.historydto.HistoryEventDto;
import com.drabeza.golapp.notification.historydto.HistoryGameDto;
import com.drabeza.golapp.notification.historydto.HistoryTournamentDto;
import com.drabeza.prefs.PrefsStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationHistory
{

    public NotificationHistory()
    {
    }

    protected void init()
    {
        prefs = new PrefsStore(context, "com.drabeza.golapp.persistance.notification.history");
    }

    /**
     * A repeated event id is not added again but moved to the front, keeping its stored title and
     * message. A new record takes the tournament name given here, and later names are ignored.
     */
    public void recordEvent(String tournament_id, String tournament_name, String game_id, String event_id, String title, String message)
    {
        // The anonymous TypeToken subclass keeps the generic type for Gson. A null result is
        // treated as no history yet.
        HistoryTournamentDto historytournamentdto = prefs.get(tournament_id, (new TypeToken<HistoryTournamentDto>() {
        }).getType());
        if(historytournamentdto == null)
        {
            historytournamentdto = new HistoryTournamentDto();
            historytournamentdto.tournament_name = tournament_name;
            historytournamentdto.games = new ArrayList<>();
        }
        HistoryGameDto historygamedto = findGame(game_id, historytournamentdto.games);
        if(historygamedto == null)
        {
            historygamedto = new HistoryGameDto();
            historygamedto.game_id = game_id;
            historygamedto.events = new ArrayList<>();
            historytournamentdto.games.add(0, historygamedto);
        } else
        {
            moveToFront(historytournamentdto.games, historygamedto);
        }
        HistoryEventDto historyeventdto = findEvent(event_id, historygamedto.events);
        if(historyeventdto == null)
        {
            historyeventdto = new HistoryEventDto();
            historyeventdto.event_id = event_id;
            historyeventdto.title = title;
            historyeventdto.message = message;
            historygamedto.events.add(0, historyeventdto);
        } else
        {
            moveToFront(historygamedto.events, historyeventdto);
        }
        prefs.put(tournament_id, historytournamentdto);
    }

    /**
     * buildNotificationData calls this right after recordEvent, so there the record exists.
     */
    public HistoryTournamentDto getHistory(String tournamentId)
    {
        return prefs.get(tournamentId, (new TypeToken<HistoryTournamentDto>() {
        }).getType());
    }

    public void clear()
    {
        prefs.clear();
    }

    // Shifts the preceding elements up by one and puts obj at index 0
    private <T> void moveToFront(List<T> list, T obj)
    {
        int j = list.indexOf(obj);
        if(j != 0)
        {
            // Example: for [A, B, C] and obj C, j is 2, so B moves to index 2 and A to index 1,
            // then C goes to index 0, giving [C, A, B].
            for(int i = j - 1; i >= 0; i--)
                list.set(i + 1, list.get(i));

            list.set(0, obj);
        }
    }

    /**
     * Linear search by game id. Null for an unknown id makes recordEvent create a new game entry.
     */
    private static HistoryGameDto findGame(String gameId, List<HistoryGameDto> list)
    {
        synchronized(list)
        {
            Iterator<HistoryGameDto> iterator = list.iterator();
            while(iterator.hasNext())
            {
                HistoryGameDto historygamedto = iterator.next();
                if(historygamedto.game_id.equals(gameId))
                    return historygamedto;
            }
            return null;
        }
    }

    /**
     * Linear search by event id. Null makes recordEvent add the event as new.
     */
    private static HistoryEventDto findEvent(String eventId, List<HistoryEventDto> list)
    {
        synchronized(list)
        {
            Iterator<HistoryEventDto> iterator = list.iterator();
            while(iterator.hasNext())
            {
                HistoryEventDto historyeventdto = iterator.next();
                if(historyeventdto.event_id.equals(eventId))
                    return historyeventdto;
            }
            return null;
        }
    }

    Context context;
    private PrefsStore prefs;
}
