/*
 * Saves a notification event flag for the selected tournament whenever a setting check box
 * changes. The flag value comes from the box's tag, and untagged boxes are ignored.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.widget.CompoundButton;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsFragmentBase fragment;

    ItemCheckedListener(SettingsFragmentBase fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // setChecked during binding also lands here; the tag is already set by then, so this
        // writes back the value just read.
        if(buttonView.getTag() != null)
        {
            int eventFlag = (Integer)buttonView.getTag();
            fragment.notificationSettings.setFlag(fragment.dataSource.getSelectedTournamentId(), eventFlag, isChecked);
        }
    }
}
