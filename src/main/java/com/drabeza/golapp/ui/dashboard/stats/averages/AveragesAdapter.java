/*
 * Binds sorted average entries to rows of averages_item_layout. Each row looks up its team in the
 * tournament held since construction and loads the team image through ImageManager. It then shows
 * the list index plus one as the rank, next to the average, games and points fields.
 */
package com.drabeza.golapp.ui.dashboard.stats.averages;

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

class AveragesAdapter
    extends RecyclerAdapter
{
    private TournamentDto tournament;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast relies on onCreateViewHolder returning an AveragesViewHolder every time.
        bindHolder((AveragesViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public AveragesAdapter(TournamentDto tournament)
    {
        this.tournament = tournament;
    }

    public AveragesViewHolder createHolder(ViewGroup parent, int type)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.averages_item_layout, parent, false);
        return new AveragesViewHolder(v);
    }

    public void bindHolder(AveragesViewHolder holder, int pos)
    {

        PositionDto position = (PositionDto)getItem(pos);
        // Teams are looked up by the entry's team key in the tournament that was selected when
        // AveragesView built this adapter.
        TeamDto team = tournament.getTeam(position.getTeam_key());
        holder.teamNameText.setText(team.getName());
        ImageManager.getInstance(holder.teamImage.getContext())
                .loadImage(team.getImage())
                .into(holder.teamImage);
        // The rank comes from the item's index, so index 0 shows as 1. It matches table order only
        // because AveragesView sorts the items before setting them.
        holder.positionText.setText(String.valueOf(pos + 1));
        holder.averageText.setText(position.getAverage());
        holder.pjText.setText(position.getPj_totales());
        holder.ptsText.setText(position.getPts_totales());
    }
}
