/*
 * Caches the views of one game row, found once when the holder is created so each bind skips the
 * lookups. Both game layouts share this holder, so they use the same view ids. The row's tag
 * points back at the holder, which is how a clicked row is mapped back to its holder.
 */
package com.drabeza.golapp.ui.dashboard.week;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ment.golapp.lite.R;

class GameViewHolder extends RecyclerView.ViewHolder {
    /**
     * The delegate that created this holder.
     */
    final GameItemBinder binder;
    ImageView team1Image;
    ImageView team2Image;
    TextView team1Name;
    TextView team2Name;
    TextView team1Score;
    TextView team2Score;
    TextView team1Penalties;
    TextView team2Penalties;
    /**
     * Set by both delegates: the now delegate writes clock text here, the plain one writes the
     * suspended label or hides it.
     */
    TextView statusText;
    /**
     * Only the plain game delegate uses the switcher, timeText and dateText.
     */
    ViewSwitcher switcher;
    TextView timeText;
    TextView dateText;

    public GameViewHolder(GameItemBinder binder, View itemView) {
        super(itemView);
        this.binder = binder;
        // RecyclerAdapter's click listener reads the holder back from the row's tag.
        itemView.setTag(this);
        team1Image = (ImageView) itemView.findViewById(R.id.team1_image);
        team2Image = (ImageView) itemView.findViewById(R.id.team2_image);
        team1Name = (TextView) itemView.findViewById(R.id.team1);
        team2Name = (TextView) itemView.findViewById(R.id.team2);
        team1Score = (TextView) itemView.findViewById(R.id.team1_score);
        team2Score = (TextView) itemView.findViewById(R.id.team2_score);
        team1Penalties = (TextView) itemView.findViewById(R.id.team1_penalties);
        team2Penalties = (TextView) itemView.findViewById(R.id.team2_penalties);
        statusText = (TextView) itemView.findViewById(R.id.status);
        // Child 0 shows the scores and child 1 shows the start time, as chosen by the plain game
        // delegate.
        switcher = (ViewSwitcher) itemView.findViewById(R.id.switcher);
        timeText = (TextView) itemView.findViewById(R.id.time_textview);
        dateText = (TextView) itemView.findViewById(R.id.date);
    }

}
