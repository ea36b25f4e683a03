/*
 * Binds the goal events of one game to list rows on the goals page. Each row is inflated once and
 * reused through a GoalViewHolder kept in the view tag. On each bind the row is filled from the
 * event at that position: the minute text, the scoring team's name taken from the owning
 * GoalsView, an optional scorer, and a video thumbnail that Picasso loads asynchronously.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.ment.golapp.lite.R;

class GoalListAdapter extends ItemListAdapter<GameEventDto> {
	
	final GoalsView goalsView;

    GoalListAdapter(GoalsView goalsView) {
        this.goalsView = goalsView;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when no recycled view is offered, and the holder stored in the
		// tag saves repeated view lookups on later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(goalsView.getContext()).inflate(R.layout.goal_item_layout, parent, false);
            convertView.setTag(new GoalViewHolder(this, convertView));
		}

		final GoalViewHolder holder = (GoalViewHolder) convertView.getTag();

		final GameEventDto event = getItem(position);

        if (event.getEvent_relative_time() != null) {
            // Double spaces in the time text are collapsed, so two spaces become one and three
            // become two.
            String relTime = event.getEvent_relative_time().replace("  ", " ");
            holder.relTimeText.setText(relTime);
        } else {
            holder.relTimeText.setText("");
        }

        // Event type 0 credits the first team, and any other value credits the second.
        if (event.getEvent_type() == 0) {
            holder.teamText.setText(goalsView.getResources().getString(
                    R.string.goal_of, goalsView.team1.getName()));
        } else {
            holder.teamText.setText(goalsView.getResources().getString(
                    R.string.goal_of, goalsView.team2.getName()));
        }

        if (event.getScore_player() != null) {
            holder.playerText.setVisibility(View.VISIBLE);
            holder.playerText.setText(event.getScore_player());
        } else {
            holder.playerText.setVisibility(View.GONE);
        }

        // Reset before loading because the row may be recycled, and otherwise an earlier goal's
        // thumbnail could stay visible. The container appears again only from Picasso's success
        // callback, so a failed load leaves it hidden.
        holder.goalImageContainer.setVisibility(View.GONE);
        holder.goalImage.setImageDrawable(null);

        if (event.getYoutube_id() != null) {
            Picasso.with(convertView.getContext()).load("http://img.youtube.com/vi/" + event.getYoutube_id() + "/default.jpg")
                    .into(holder.goalImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.goalImageContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

		return convertView;
	}

}
