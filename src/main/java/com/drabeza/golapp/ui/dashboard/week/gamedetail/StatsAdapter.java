/*
 * Binds game statistics to rows that show a stat name and the two teams' values. Inflated rows are
 * reused through a StatViewHolder stored in each view's tag.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.datasource.rest.dto.GameStatDto;
import com.ment.golapp.lite.R;

class StatsAdapter extends ItemListAdapter<GameStatDto> {
	
	final StatsView statsView;

    StatsAdapter(StatsView statsView) {
        this.statsView = statsView;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(statsView.getContext()).inflate(R.layout.game_detail_stats_item, parent, false);
            convertView.setTag(new StatViewHolder(this, convertView));
		}

		final StatViewHolder holder = (StatViewHolder) convertView.getTag();

		final GameStatDto stat = getItem(position);

        // The name comes from a resource id on the stat type, while the two values are shown as
        // the strings held in the stat.
        holder.nameText.setText(stat.getStat_type().getNameRes());
        holder.team1Text.setText(stat.getTeam1_value());
        holder.team2Text.setText(stat.getTeam2_value());

		return convertView;
	}

}
