/*
 * Holds a section header row whose root view is itself the label, so the layout root must be a
 * TextView.
 */
package com.drabeza.golapp.ui.dashboard.week;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class SectionViewHolder extends RecyclerView.ViewHolder {

    TextView label;

    public SectionViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView;
    }
}
