/*
 * Statistics page of a game's detail pager. While the view is attached to a window, it listens to
 * the week's games, finds its own game by id and rebuilds the stat list. Rows without a stat type
 * are dropped, and the goals row takes its values from the game's score. Unlike GoalsView, it has
 * no click handling and fetches no game data in the constructor.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.content.Context;
import android.view.LayoutInflater;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.GameStatDto;
import com.drabeza.golapp.datasource.rest.dto.StatType;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.ScrollablePagerView;
import com.ment.golapp.lite.R;

import java.util.ArrayList;
import java.util.List;

public class StatsView extends ScrollablePagerView {

    String tournamentId;
    int week;
    String gameId;
    DataSource dataSource;
    /**
     * Fixed value returned by getPosition, while GoalsView returns 0.
     */
    private int position = 1;
    private StatsAdapter statsAdapter;

    private ResultCallback<List<GameDto>> dataListener = new ResultCallback<List<GameDto>>() {
        @Override
        public void onResult(boolean loading, List<GameDto> result) {
            if (result != null) {
                for (GameDto gameDto : result) {
                    if (gameDto.getId().equals(gameId)) {
                        showStats(gameDto);
                        break;
                    }
                }
            }
        }
    };

    public StatsView(Context context, String tournamentId, int week, String gameId) {
        super(context);

        this.tournamentId = tournamentId;
        this.week = week;
        this.gameId = gameId;

        dataSource = AsyncDataSource.getInstance(context);

        statsAdapter = new StatsAdapter(this);

        LayoutInflater.from(context).inflate(R.layout.game_detail_stats_view, this, true);
        initListView();
        listView.setAdapter(statsAdapter);
    }

    @Override
    protected int getPosition() {
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is paired with the unsubscribe on detach, so updates reach only an attached view.
        dataSource.subscribeWeekGames(dataListener, week);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataSource.unsubscribeWeekGames(dataListener, week);
    }

    private void showStats(GameDto gameDto) {
        List<GameStatDto> gameStats = gameDto.getStats();
        List<GameStatDto> gameStatsAdjusted = new ArrayList<>();
        StatType objType;

        for (GameStatDto gameStatDto : gameStats) {

            objType = gameStatDto.getStat_type();
            if (objType != null) {
                // For the goals stat, each team's value is replaced by that team's score when the
                // score is present. For example, scores 3 and 1 show "3" and "1", while a null
                // score keeps the stat's own value.
                if (objType.getStatType() == StatType.TYPE_GOLES) {
                    if (gameDto.getTeam1_score() != null) {
                        gameStatDto.setTeam1_value(String.valueOf(gameDto.getTeam1_score()));
                    }

                    if (gameDto.getTeam2_score() != null) {
                        gameStatDto.setTeam2_value(String.valueOf(gameDto.getTeam2_score()));
                    }
                }

                // The setters above change the incoming stat itself, and the list handed to the
                // adapter holds copies made through the copy constructor.
                gameStatsAdjusted.add(new GameStatDto(gameStatDto));
            }
        }

        statsAdapter.setItems(gameStatsAdjusted);
    }
}
