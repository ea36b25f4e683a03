/*
 * Holds the ten views of one positions row for PositionsAdapter to fill.
 */
package com.drabeza.golapp.ui.dashboard.stats.positions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ment.golapp.lite.R;

class PositionsViewHolder extends RecyclerView.ViewHolder {

    /**
     * These initialisers run after super(itemView) has returned, so the inherited itemView field
     * is already set. Each id must exist in positions_item_layout, or the field is null.
     */
    ImageView teamImage = (ImageView) itemView.findViewById(R.id.team_image);
    TextView teamNameText = (TextView) itemView.findViewById(R.id.team_name);
    TextView positionText = (TextView) itemView.findViewById(R.id.team_position);
    TextView ptsText = (TextView) itemView.findViewById(R.id.pts);
    TextView playedText = (TextView) itemView.findViewById(R.id.pj);
    TextView winsText = (TextView) itemView.findViewById(R.id.pg);
    TextView drawsText = (TextView) itemView.findViewById(R.id.pe);
    TextView lossesText = (TextView) itemView.findViewById(R.id.pp);
    TextView goalsForText = (TextView) itemView.findViewById(R.id.gf);
    TextView goalsAgainstText = (TextView) itemView.findViewById(R.id.gc);

    public PositionsViewHolder(View itemView) {
        super(itemView);
    }
}
