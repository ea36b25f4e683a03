/*
 * Binds sorted league-table entries to rows of positions_item_layout. For each row it finds the
 * team in the tournament held since construction and loads the team image through ImageManager. It
 * then fills the rank and the points, played, wins, draws, losses and goal fields named in the
 * holder.
 */
package com.drabeza.golapp.ui.dashboard.stats.positions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.datasource.rest.dto.PositionDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.ui2.ImageManager;
import com.drabeza.recycler.RecyclerAdapter;
import com.ment.golapp.lite.R;

class PositionsAdapter
        extends RecyclerAdapter {
    private TournamentDto tournament;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning a PositionsViewHolder every time.
        bindHolder((PositionsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PositionsAdapter(TournamentDto tournament) {
        this.tournament = tournament;
    }

    public PositionsViewHolder createHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.positions_item_layout, parent, false);
        return new PositionsViewHolder(v);
    }

    public void bindHolder(PositionsViewHolder holder, int pos) {

        PositionDto position = (PositionDto) getItem(pos);
        // Teams are looked up by the entry's team key in the tournament that was selected when
        // PositionsView built this adapter, so a later selection is not seen.
        TeamDto team = tournament.getTeam(position.getTeam_key());
        holder.teamNameText.setText(team.getName());
        ImageManager.getInstance(holder.teamImage.getContext())
                .loadImage(team.getImage())
                .into(holder.teamImage);
        // The rank is the index plus one, so index 0 shows as 1. It reflects table order only
        // because PositionsView sorts the items before setting them.
        holder.positionText.setText(String.valueOf(pos + 1));
        holder.ptsText.setText(position.getPts());
        holder.playedText.setText(position.getPj());
        holder.winsText.setText(position.getPg());
        holder.drawsText.setText(position.getPe());
        holder.lossesText.setText(position.getPp());
        holder.goalsForText.setText(position.getGf());
        holder.goalsAgainstText.setText(position.getGc());
    }
}
