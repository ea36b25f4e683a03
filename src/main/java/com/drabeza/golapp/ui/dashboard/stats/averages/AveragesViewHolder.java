/*
 * Holds the six views of one averages row, looked up once from the item view so that binding does
 * not search the hierarchy again. Each id must exist in averages_item_layout, or the matching
 * field is null.
 */
package com.drabeza.golapp.ui.dashboard.stats.averages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ment.golapp.lite.R;

class AveragesViewHolder extends RecyclerView.ViewHolder {

    ImageView teamImage;
    TextView positionText;
    TextView averageText;
    TextView pjText;
    TextView ptsText;
    TextView teamNameText;

    public AveragesViewHolder(View itemView) {
        super(itemView);
        teamImage = (ImageView) itemView.findViewById(R.id.team_image);
        positionText = (TextView) itemView.findViewById(R.id.team_position);
        averageText = (TextView) itemView.findViewById(R.id.average);
        pjText = (TextView) itemView.findViewById(R.id.pj_totales);
        ptsText = (TextView) itemView.findViewById(R.id.pts_totales);
        teamNameText = (TextView) itemView.findViewById(R.id.team_name);
    }
}
