/*
 * Turns incoming game push events into Android notifications. parseEvent wraps the message in a
 * GameEventDto. accepts then runs applyEventToCache, which checks the event against the cached
 * week of games, patches the cached game and checks the user's per-team settings.
 * buildNotification records the event in the shared history and renders, from that history, either
 * a single-game notification or a summary for the whole tournament. The repository, settings and
 * history fields must be set before use. buildNotification relies on accepts having attached the
 * tournament to the event, because the text helpers read it.
 */
package com.drabeza.golapp.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.drabeza.golapp.datasource.CacheEntry;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.notification.historydto.HistoryEventDto;
import com.drabeza.golapp.notification.historydto.HistoryGameDto;
import com.drabeza.golapp.notification.historydto.HistoryTournamentDto;
import com.drabeza.golapp.notificationsettings.NotificationSettings;
import com.drabeza.golapp.ui.dashboard.DashboardActivity_;
import com.drabeza.golapp.ui2.ImageManager;
import com.drabeza.notifications.backoff.NotificationBuilder;
import com.drabeza.notifications.gcm.NotificationResult;
import com.drabeza.notifications.events.Event;
import com.drabeza.notifications.events.EventNotificationFactory;
import com.drabeza.util.AppUtils;
import com.ment.golapp.lite.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameEventNotifier extends EventNotificationFactory
{

    public GameEventNotifier()
    {
    }

    /**
     * Builds the event straight from the push message's Bundle; accepts and buildNotification
     * cast it back to GameEventDto.
     */
    @Override
    protected Event parseEvent(Bundle bundle)
    {
        return new GameEventDto(bundle);
    }

    /**
     * Returns true only when the event has a game id and applyEventToCache approves it. Any
     * exception thrown while patching the cache or checking settings is caught here, and the event
     * is then rejected.
     */
    @Override
    protected boolean accepts(Event event)
    {
        boolean accepted = false;
        GameEventDto gameeventdto = (GameEventDto)event;
        try
        {
            if(gameeventdto.getGame_id() != null && applyEventToCache(gameeventdto))
                accepted = true;
        }
        catch(Exception exception)
        {
        }
        return accepted;
    }

    /**
     * Decides whether to notify and, as a side effect, patches the cached week of games. The event
     * must be newer than the cached version (or no cache exists), its tournament must be known and
     * its type must be 0 to 7. The cached game then gets the new status and scores and is written
     * back, and finally either team must have notifications enabled. Example: with cached version
     * 100 and game_last_modified 100, tournamentdto stays null, so nothing is patched and false is
     * returned.
     */
    private boolean applyEventToCache(GameEventDto gameeventdto)
    {
        boolean shouldNotify;
        CacheEntry<List<GameDto>> cacheentry = repository.getWeekGames(gameeventdto.getTournament_id(), gameeventdto.getWeek_index());
        TournamentDto tournamentdto = null;
        // Only events newer than the cached week data are processed
        if(cacheentry == null || gameeventdto.getGame_last_modified() > cacheentry.getVersion())
            tournamentdto = findTournamentById(gameeventdto.getTournament_id());
        if(tournamentdto != null && isNotifiableEventType(gameeventdto))
            shouldNotify = true;
        else
            shouldNotify = false;
        if(shouldNotify)
        {
            if(cacheentry != null)
            {
                GameDto gamedto = findGameById(gameeventdto.getGame_id(), cacheentry.getValue());
                gamedto.setStatus(gameeventdto.getStatus());
                gamedto.setStatus_begin_time(gameeventdto.getStatus_begin_time());
                // Index 0 of the new score belongs to team 1 and index 1 to team 2, each parsed
                // with Integer.valueOf. A non-numeric value throws, and accepts turns that into a
                // rejection.
                gamedto.setTeam1_score(Integer.valueOf(gameeventdto.getNew_score()[0]));
                gamedto.setTeam2_score(Integer.valueOf(gameeventdto.getNew_score()[1]));
                // Types 0 and 1 are the scoring events (describeEvent names team 1 or team 2 as
                // scorer), so only they are appended to the game's score events. A missing list is
                // created first.
                if(gameeventdto.getEvent_type() == 0 || gameeventdto.getEvent_type() == 1)
                {
                    List<GameEventDto> scoreEvents = gamedto.getScore_events();
                    if(scoreEvents == null)
                    {
                        scoreEvents = new ArrayList<>();
                        gamedto.setScore_events(scoreEvents);
                    }
                    scoreEvents.add(gameeventdto);
                }
                cacheentry.setMaxAgeSeconds(0);
                repository.putWeekGames(gameeventdto.getTournament_id(), gameeventdto.getWeek_index(), cacheentry);
            }
            // Settings are checked only after the cache update, so cached scores stay current even
            // when neither team is enabled. The tournament is attached only when the event will be
            // shown.
            if(settings.isEnabled(gameeventdto.getTournament_id(), gameeventdto.getTeam1_key()) || settings.isEnabled(gameeventdto.getTournament_id(), gameeventdto.getTeam2_key()))
                shouldNotify = true;
            else
                shouldNotify = false;
            if(shouldNotify)
                gameeventdto.setTournament(tournamentdto);
        }
        return shouldNotify;
    }

    /**
     * Accepts exactly the eight types 0 to 7, which describeEvent and describeScore both have text
     * for. Any other type is dropped before the cache is touched.
     */
    private boolean isNotifiableEventType(GameEventDto gameeventdto)
    {
        switch(gameeventdto.getEvent_type())
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            return true;

        default:
            return false;
        }
    }

    /**
     * Linear search by id. Returns null when no game in the list has that id.
     */
    private GameDto findGameById(String gameId, List<GameDto> games)
    {
        Iterator<GameDto> iterator = games.iterator();
        while(iterator.hasNext())
        {
            GameDto gamedto = iterator.next();
            if(gamedto.getId().equals(gameId))
                return gamedto;
        }
        return null;
    }

    /**
     * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the extras of the given
     * intent.
     */
    private static PendingIntent getActivityPendingIntent(Context context, Intent intent)
    {
        // A new request code per call gives the open, share and configure intents separate
        // PendingIntents. Intents that differ only in extras would otherwise match one another.
        return PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Every action opens the dashboard with the event under eventsExtra. SINGLE_TOP together with
     * CLEAR_TOP brings an existing dashboard forward and clears activities above it, instead of
     * stacking a new instance.
     */
    private static Intent createLaunchIntent(Context context, Serializable serializable)
    {
        Intent intent = new Intent(context, DashboardActivity_.class);
        intent.putExtra(eventsExtra, serializable);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Returns null when buildNotificationData yields null. Otherwise it returns a
     * NotificationResult whose id is the tournament id parsed with Integer.valueOf, so every game
     * of a tournament shares one id.
     */
    @Override
    protected NotificationResult buildNotification(Context context, Event event)
    {
        NotificationResult result;
        GameEventDto gameeventdto = (GameEventDto)event;
        Intent intent = createLaunchIntent(context, gameeventdto);
        NotificationData notificationdata = buildNotificationData(context, gameeventdto);
        // Only the grouped summary with more than one line marks the launch intent with
        // eventsGroupExtra.
        if(notificationdata != null && notificationdata.lines.length > 1 && notificationdata.grouped)
            intent.putExtra(eventsGroupExtra, true);
        PendingIntent pendingintent = getActivityPendingIntent(context, intent);
        if(notificationdata != null)
        {
            // Bits 1, 2 and 4 of the tournament's settings flags become the sound, vibrate and
            // lights arguments.
            boolean sound = settings.hasFlag(gameeventdto.getTournament_id(), 1);
            boolean vibrate = settings.hasFlag(gameeventdto.getTournament_id(), 2);
            boolean lights = settings.hasFlag(gameeventdto.getTournament_id(), 4);
            NotificationCompat.Builder builder = NotificationBuilder.create(context, notificationdata.title, notificationdata.message, sound, vibrate, lights, pendingintent);
            // The event time is treated as seconds and converted to the milliseconds setWhen
            // expects. The long literal keeps the product from overflowing int.
            builder.setWhen(gameeventdto.getEvent_time() * 1000L);
            builder.setSmallIcon(R.drawable.ic_stat_image);
            builder.setColor(context.getResources().getColor(R.color.nav_color));
            if(notificationdata.largeIcon != null)
                builder.setLargeIcon(notificationdata.largeIcon);
            // Several lines are shown as an expanded list. The events of a single game also get a
            // share action and a configure action.
            if(notificationdata.lines.length > 1)
            {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                for(CharSequence line : notificationdata.lines)
                    inboxStyle.addLine(line);
                builder.setStyle(inboxStyle);
            }
            if(!notificationdata.grouped)
            {
                // Scoring events (types 0 and 1) share with shareExtra, and every other type
                // shares with shareMatchExtra. Each action gets its own request code, so the share
                // and configure taps stay distinct.
                if(gameeventdto.getEvent_type() == 0 || gameeventdto.getEvent_type() == 1)
                {
                    Intent shareIntent = createLaunchIntent(context, gameeventdto);
                    shareIntent.putExtra(shareExtra, true);
                    PendingIntent sharePendingIntent = getActivityPendingIntent(context, shareIntent);
                    builder.addAction(R.drawable.ic_action_social_share, context.getString(R.string.share), sharePendingIntent);
                } else
                {
                    Intent shareIntent = createLaunchIntent(context, gameeventdto);
                    shareIntent.putExtra(shareMatchExtra, true);
                    PendingIntent sharePendingIntent = getActivityPendingIntent(context, shareIntent);
                    builder.addAction(R.drawable.ic_action_social_share, context.getString(R.string.share), sharePendingIntent);
                }
                Intent configureIntent = createLaunchIntent(context, gameeventdto);
                configureIntent.putExtra(configureExtra, true);
                PendingIntent configurePendingIntent = getActivityPendingIntent(context, configureIntent);
                builder.addAction(R.drawable.ic_action_settings, context.getString(R.string.configure), configurePendingIntent);
            }
            result = new NotificationResult(Integer.valueOf(gameeventdto.getTournament_id()), builder.build());
        } else
        {
            result = null;
        }
        return result;
    }

    /**
     * Records the event first, then builds the display from the tournament's whole stored history
     * rather than from this event alone. With one game stored, the lines are that game's events
     * newest first, and the title and message come from the newest event. With several games, each
     * line is the bold title and message of one game's newest event, most recently updated game
     * first. Example: after a goal in game A and then one in game B, the summary has 2 lines, with
     * B's first.
     */
    private NotificationData buildNotificationData(Context context, GameEventDto gameeventdto)
    {
        String title = describeScore(gameeventdto);
        String message = describeEvent(gameeventdto, context);
        // getTournament is the tournament that applyEventToCache attached, so this call depends on
        // accepts having approved the event.
        history.recordEvent(gameeventdto.getTournament_id(), gameeventdto.getTournament().getName(), gameeventdto.getGame_id(), gameeventdto.getId(), title, message);
        NotificationData notificationdata = new NotificationData(this);
        HistoryTournamentDto historytournamentdto = history.getHistory(gameeventdto.getTournament_id());
        if(historytournamentdto.games.size() == 1)
        {
            notificationdata.grouped = false;
            // Only the single-game form gets the combined team icon. It stays null when either
            // team image cannot be fetched.
            notificationdata.largeIcon = createTeamsIcon(context, gameeventdto.getTournament().getTeam(gameeventdto.getTeam1_key()), gameeventdto.getTournament().getTeam(gameeventdto.getTeam2_key()));
            HistoryGameDto historygamedto = historytournamentdto.games.get(0);
            notificationdata.lines = new CharSequence[historygamedto.events.size()];
            for(int i = 0; i < historygamedto.events.size(); i++)
                notificationdata.lines[i] = historygamedto.events.get(i).message;

            notificationdata.title = historygamedto.events.get(0).title;
            notificationdata.message = historygamedto.events.get(0).message;
        } else
        {
            notificationdata.grouped = true;
            notificationdata.title = historytournamentdto.tournament_name;
            notificationdata.message = context.getString(R.string.new_results, historytournamentdto.games.size());
            int size = historytournamentdto.games.size();
            notificationdata.lines = new CharSequence[size];
            int j = 0;
            while(j < size) 
            {
                // recordEvent always inserts the newest event at index 0, so each line shows the
                // game's latest event.
                HistoryEventDto historyeventdto = historytournamentdto.games.get(j).events.get(0);
                if(historyeventdto != null)
                    notificationdata.lines[j] = Html.fromHtml("<b>" + historyeventdto.title + ": </b>" + historyeventdto.message);
                j++;
            }
        }
        return notificationdata;
    }

    /**
     * Fetches both team images through ImageManager. Returns null if either is missing, and the
     * notification then has no large icon.
     */
    private static Bitmap createTeamsIcon(Context context, TeamDto team1, TeamDto team2)
    {
        Bitmap team1Image = ImageManager.getInstance(context).loadImage(team1.getImage()).fetchBitmap();
        Bitmap team2Image = ImageManager.getInstance(context).loadImage(team2.getImage()).fetchBitmap();
        if(team1Image == null || team2Image == null)
        {
            return null;
        } else
        {
            // Both team images share one square icon: first at the top left, second at the bottom right
            int size = (int)AppUtils.dpToPx(64, context);
            Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            // Each image fills a half-size square grown by 6 px, so the two overlap around the
            // centre. Example: with size 128 px, the first spans 0 to 70 and the second 58 to 128
            // on both axes.
            canvas.drawBitmap(team1Image, new Rect(0, 0, team1Image.getWidth() - 1, team1Image.getHeight() - 1), new Rect(0, 0, size / 2 + 6, size / 2 + 6), null);
            canvas.drawBitmap(team2Image, new Rect(0, 0, team2Image.getWidth() - 1, team2Image.getHeight() - 1), new Rect(size / 2 - 6, size / 2 - 6, size, size), null);
            canvas.save();
            return icon;
        }
    }

    /**
     * Linear search over the repository's tournaments. An unknown id gives null, which makes
     * applyEventToCache reject the event.
     */
    private TournamentDto findTournamentById(String tournamentId)
    {
        Iterator<TournamentDto> iterator = repository.getTournaments().iterator();
        while(iterator.hasNext())
        {
            TournamentDto tournamentdto = iterator.next();
            if(tournamentdto.getId().equals(tournamentId))
                return tournamentdto;
        }
        return null;
    }

    /**
     * Builds the message line. Scoring events get the relative time prefix and the scoring team's
     * name (type 0 team 1, type 1 team 2). Types 2 to 7 map to fixed strings, and any other type
     * gives null.
     */
    private static String describeEvent(GameEventDto gameeventdto, Context context)
    {
        String text = null;
        TournamentDto tournamentdto = gameeventdto.getTournament();
        switch(gameeventdto.getEvent_type())
        {
        case 0:
            text = gameeventdto.getEvent_relative_time() + ": " + context.getString(R.string.player_scored, tournamentdto.getTeam(gameeventdto.getTeam1_key()).getName());
            break;

        case 1:
            text = gameeventdto.getEvent_relative_time() + ": " + context.getString(R.string.player_scored, tournamentdto.getTeam(gameeventdto.getTeam2_key()).getName());
            break;

        case 2:
            text = context.getString(R.string.game_started);
            break;

        case 3:
            text = context.getString(R.string.first_half_finished);
            break;

        case 4:
            text = context.getString(R.string.second_half_started);
            break;

        case 5:
            text = context.getString(R.string.game_finished);
            break;

        case 6:
            text = context.getString(R.string.game_suspended);
            break;

        case 7:
            text = context.getString(R.string.game_restarted);
            break;

        default:
            break;
        }
        return text;
    }

    /**
     * Builds the title from the team short names. Example: short names "ABC" and "XYZ" with new
     * score {"2","1"} give "ABC 2-1 XYZ". Type 2 leaves out the score and gives "ABC - XYZ", and
     * unknown types give null.
     */
    private static String describeScore(GameEventDto gameeventdto)
    {
        String score = null;
        TournamentDto tournamentdto = gameeventdto.getTournament();
        switch(gameeventdto.getEvent_type())
        {
        case 0:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            {
                String team1Score = gameeventdto.getNew_score()[0];
                String team2Score = gameeventdto.getNew_score()[1];
                score = tournamentdto.getTeam(gameeventdto.getTeam1_key()).getShortName() + " " + team1Score + "-" + team2Score + " " + tournamentdto.getTeam(gameeventdto.getTeam2_key()).getShortName();
                break;
            }

        case 2:
            score = tournamentdto.getTeam(gameeventdto.getTeam1_key()).getShortName() + " - " + tournamentdto.getTeam(gameeventdto.getTeam2_key()).getShortName();
            break;

        default:
            break;
        }
        return score;
    }

    /**
     * Public keys under which the launch intents carry the event and the action flags.
     */
    public static String eventsExtra = "events";
    public static String eventsGroupExtra = "events_group";
    public static String shareExtra = "share";
    public static String shareMatchExtra = "share_match";
    public static String configureExtra = "configure";
    /**
     * Seeded from the current time in milliseconds, truncated to int, and incremented by each
     * getActivityPendingIntent call.
     */
    private static int requestCode = (int)System.currentTimeMillis();
    /**
     * Filled by LiveGameEventNotifier.initDependencies. They stay null in an instance created any
     * other way.
     */
    DataSource repository;
    NotificationSettings settings;
    NotificationHistory history;

}
