/*
 * Holds a settings row's text view and its adapter. ItemViewHolder and TeamViewHolder extend it,
 * so every row layout must have a text_view.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ment.golapp.lite.R;

class SectionViewHolder extends RecyclerView.ViewHolder
{
    final SettingsAdapter adapter;
    TextView textView;

    public SectionViewHolder(SettingsAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        textView = (TextView)view.findViewById(R.id.text_view);
    }
}
