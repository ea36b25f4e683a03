/*
 * Caches the three text views of one statistics row, so StatsAdapter can refill recycled rows
 * without looking them up again.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.view.View;
import android.widget.TextView;

import com.ment.golapp.lite.R;

class StatViewHolder {

    final StatsAdapter adapter;

    TextView nameText;
    TextView team1Text;
    TextView team2Text;

    public StatViewHolder(StatsAdapter adapter, View root) {
        this.adapter = adapter;
        nameText = (TextView) root.findViewById(R.id.stat_name);
        team1Text = (TextView) root.findViewById(R.id.team1_value);
        team2Text = (TextView) root.findViewById(R.id.team2_value);
    }

}
