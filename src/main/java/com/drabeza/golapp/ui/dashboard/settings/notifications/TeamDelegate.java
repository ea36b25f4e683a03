/*
 * Creates and binds team rows, view type 2. Each holder's box gets the fragment's
 * teamCheckedListener at creation. Binding looks the team up by id in the selected tournament,
 * tags the box with that id, loads the team image, shows the name and checks the box from the
 * stored enabled state.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.ui2.ImageManager;
import com.drabeza.recycler.ItemDelegate;
import com.ment.golapp.lite.R;

class TeamDelegate implements ItemDelegate
{
    final SettingsAdapter adapter;

    TeamDelegate(SettingsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos, Object value)
    {
        // Only String team ids and TeamViewHolders may reach this delegate; anything else throws
        // ClassCastException.
        bindViewHolder((TeamViewHolder) viewHolder, pos, (String) value);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
    {
        return createTeamViewHolder(parent);
    }

    public TeamViewHolder createTeamViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_team_layout, parent, false);
        TeamViewHolder holder = new TeamViewHolder(adapter, view);
        holder.checkBox.setOnCheckedChangeListener(adapter.fragment.teamCheckedListener);
        return holder;
    }

    public void bindViewHolder(TeamViewHolder holder, int pos, String teamId)
    {
        TournamentDto tournament = adapter.fragment.dataSource.getSelectedTournament();
        // With no selected tournament nothing is rebound, so a recycled holder keeps its earlier
        // content.
        if(tournament != null) {
            TeamDto team = tournament.getTeam(teamId);
            // The tag is set before setChecked, so teamCheckedListener, fired by setChecked, saves
            // under this team's id rather than a recycled row's old one.
            holder.checkBox.setTag(teamId);
            // The image goes through the shared ImageManager, the same instance whose cache the
            // debug screen clears.
            ImageManager.getInstance(holder.itemView.getContext()).loadImage(team.getImage()).into(holder.image);
            holder.textView.setText(team.getName());
            holder.checkBox.setChecked(adapter.fragment.notificationSettings.isEnabled(adapter.fragment.dataSource.getSelectedTournamentId(), teamId));
        }
    }
}
