/*
 * Team row holder that inherits the text view, check box and row-tap toggle, and adds the
 * team_image view that TeamDelegate loads into.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.view.View;
import android.widget.ImageView;

import com.ment.golapp.lite.R;

class TeamViewHolder extends ItemViewHolder
{
    final SettingsAdapter adapter;

    ImageView image;

    public TeamViewHolder(SettingsAdapter adapter, View view)
    {
        super(adapter, view);
        this.adapter = adapter;
        image = (ImageView)view.findViewById(R.id.team_image);
    }
}
