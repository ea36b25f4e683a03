/*
 * Row holder for a check-box setting. It adds the check box to the inherited text view, and a tap
 * anywhere on the row toggles the box.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.view.View;
import android.widget.CheckBox;

import com.ment.golapp.lite.R;

class ItemViewHolder extends SectionViewHolder
{
    final SettingsAdapter adapter;

    CheckBox checkBox;

    public ItemViewHolder(SettingsAdapter adapter, View view)
    {
        super(adapter, view);
        this.adapter = adapter;
        checkBox = (CheckBox)view.findViewById(R.id.check_box);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // toggle changes the checked state, so the box's change listener fires just as for
                // a direct tap on the box.
                checkBox.toggle();
            }
        });
    }
}
