/*
 * Goals page of a game's detail pager. The constructor resolves both teams' names from the data
 * source and builds the list. While the view is attached to a window, it listens to that week's
 * games. Each time a result arrives, it picks out its own game by id and shows either the score
 * events or an empty-state panel. A tap opens the goal's video through the fragment, and a long
 * press opens a GoalPopupMenu.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.ScrollablePagerView;
import com.ment.golapp.lite.R;

import java.util.List;

public class GoalsView extends ScrollablePagerView {

    /**
     * GoalPopupMenu also uses this for its share and video actions.
     */
    GameDetailFragment videoOpener;
    String tournamentId;
    int week;
    String gameId;
    DataSource dataSource;
    TeamDto team1;
    TeamDto team2;
    /**
     * Fixed value returned by getPosition, while StatsView returns 1.
     */
    private int position = 0;
    private GoalListAdapter goalAdapter;

    private ResultCallback<List<GameDto>> dataListener = new ResultCallback<List<GameDto>>() {
        @Override
        public void onResult(boolean loading, List<GameDto> result) {
            // A null result is ignored, and a list that lacks this game changes nothing on screen.
            if (result != null) {
                for (GameDto gameDto : result) {
                    if (gameDto.getId().equals(gameId)) {
                        showGoals(gameDto);
                        break;
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playVideo((GameEventDto) parent.getAdapter().getItem(position));
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            showGoalMenu(view, (GameEventDto) parent.getAdapter().getItem(position));
            // Returning true consumes the long press, so the plain click handler does not also
            // start the video.
            return true;
        }
    };

    public GoalsView(Context context, GameDetailFragment videoOpener, String tournamentId, int week, String gameId) {
        super(context);

        this.videoOpener = videoOpener;
        this.tournamentId = tournamentId;
        this.week = week;
        this.gameId = gameId;

        dataSource = AsyncDataSource.getInstance(context);

        // Read synchronously because the team names are needed before any week update arrives.
        // GoalListAdapter uses team1 and team2 for every row.
        GameDto game = dataSource.getGame(this.tournamentId, this.week, this.gameId);
        TournamentDto tournament = dataSource.getTournament(this.tournamentId);

        team1 = tournament.getTeam(game.getTeam1_key());
        team2 = tournament.getTeam(game.getTeam2_key());

        goalAdapter = new GoalListAdapter(this);

        // The layout is inflated into this view before initListView and the listeners are set, and
        // showGoals later finds goals_switcher and no_goals_textview in this layout.
        LayoutInflater.from(context).inflate(R.layout.game_detail_goals_view, this, true);
        initListView();
        listView.setAdapter(goalAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    protected int getPosition() {
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lasts only while the view is attached, and the matching unsubscribe on
        // detach passes the same listener and week.
        dataSource.subscribeWeekGames(dataListener, week);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataSource.unsubscribeWeekGames(dataListener, week);
    }

    private void showGoals(GameDto gameDto) {
        // Child 0 of the switcher holds the list, and child 1 holds the empty panel.
        if (gameDto.getScore_events() != null && gameDto.getScore_events().size() > 0) {
            ((ViewSwitcher) findViewById(R.id.goals_switcher)).setDisplayedChild(0);
            goalAdapter.setItems(gameDto.getScore_events());
        } else {
            ((ViewSwitcher) findViewById(R.id.goals_switcher)).setDisplayedChild(1);

            // The no-goals text is set only when the game has no score or the two scores sum to
            // zero. For example, a 2-1 game with no events keeps the panel's text from the layout.
            if (!gameDto.hasScore() || gameDto.getTeam1_score() + gameDto.getTeam2_score() == 0) {
                ((TextView) findViewById(R.id.no_goals_textview)).setText(R.string.no_goals);
            }
        }
    }


    void playVideo(GameEventDto eventDto) {
        if (eventDto != null && eventDto.getYoutube_id() != null) {
            videoOpener.showYoutubeVideo(eventDto.getYoutube_id());
        }
    }

    void showGoalMenu(View view, GameEventDto eventDto) {
        if (eventDto != null) {
            GoalPopupMenu popup = new GoalPopupMenu(this, getContext(), view, eventDto);
            popup.show();
        }
    }

}
