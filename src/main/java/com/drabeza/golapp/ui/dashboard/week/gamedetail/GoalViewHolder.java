/*
 * Holds the views of one goal row, looked up once when the row is inflated, so GoalListAdapter can
 * refill recycled rows without searching the layout again.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ment.golapp.lite.R;

class GoalViewHolder {

    final GoalListAdapter adapter;

    TextView relTimeText;
    ImageView goalImage;
    TextView teamText;
    TextView playerText;
    /**
     * Wraps goalImage, which GoalListAdapter hides on each bind and shows again once a thumbnail
     * loads.
     */
    View goalImageContainer;

    public GoalViewHolder(GoalListAdapter adapter, View root) {
        this.adapter = adapter;
        relTimeText = (TextView) root.findViewById(R.id.rel_time_textview);
        teamText = (TextView) root.findViewById(R.id.team_textview);
        playerText = (TextView) root.findViewById(R.id.player_textview);
        goalImage = (ImageView) root.findViewById(R.id.goal_image);
        goalImageContainer = root.findViewById(R.id.goal_image_container);
    }

}
