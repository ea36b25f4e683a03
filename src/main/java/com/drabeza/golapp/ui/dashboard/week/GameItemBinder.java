/*
 * Fills in the parts that both game row styles share: the transition name, team names, scores,
 * penalties and team images. Subclasses in WeekAdapter supply createViewHolder and override
 * bindViewHolder, calling this version first and then setting their own views. Team details are
 * not stored on the game; they are looked up by key in the tournament the adapter's data source
 * has selected at bind time.
 */
package com.drabeza.golapp.ui.dashboard.week;

import android.annotation.TargetApi;
import android.os.Build;

import com.drabeza.recycler.ItemDelegate;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.ui2.ImageManager;

abstract class GameItemBinder implements ItemDelegate<GameViewHolder, GameDto> {

    /**
     * Gives subclasses access to the data source, attachClickListener and scheduleRefresh.
     */
    final WeekAdapter adapter;

    GameItemBinder(WeekAdapter adapter) {
        this.adapter = adapter;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTransitionName(GameViewHolder holder, GameDto game) {
        // One name per game, for example id 42 gives "game_42", so a shared-element transition can
        // match this row to its detail screen.
        String name = "game_" + game.getId();
        holder.itemView.setTransitionName(name);
    }

    @Override
    public void bindViewHolder(GameViewHolder holder, int position, GameDto game) {
        // setTransitionName exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            applyTransitionName(holder, game);

        TournamentDto tournament = adapter.dataSource.getSelectedTournament();
        // Keys are resolved against the currently selected tournament, so a game only shows
        // correct teams if it belongs to that tournament.
        TeamDto team1 = tournament.getTeam(game.getTeam1_key());
        TeamDto team2 = tournament.getTeam(game.getTeam2_key());

        holder.team1Name.setText(team1.getName());
        holder.team2Name.setText(team2.getName());

        if (game.hasScore()) {
            holder.team1Score.setText(String.valueOf(game.getTeam1_score()));
            holder.team2Score.setText(String.valueOf(game.getTeam2_score()));
        } else {
            // Holders are recycled, so both cases must write the views; otherwise an unscored game
            // would keep a previous game's score.
            holder.team1Score.setText("");
            holder.team2Score.setText("");
        }

        if (game.hasPenalties()) {
            // A penalty count of 4 shows as "(4)".
            holder.team1Penalties.setText("(" + game.getTeam1_penalties() + ")");
            holder.team2Penalties.setText("(" + game.getTeam2_penalties() + ")");
        } else {
            holder.team1Penalties.setText("");
            holder.team2Penalties.setText("");
        }

        ImageManager.getInstance(holder.team1Image.getContext()).loadImage(team1.getImage()).into(holder.team1Image);
        ImageManager.getInstance(holder.team2Image.getContext()).loadImage(team2.getImage()).into(holder.team2Image);
    }
}
