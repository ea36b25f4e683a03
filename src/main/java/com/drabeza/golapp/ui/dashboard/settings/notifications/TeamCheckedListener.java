/*
 * Saves whether notifications are enabled for one team in the selected tournament when a team
 * row's check box changes. The team id comes from the box's tag, and untagged boxes are ignored.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.widget.CompoundButton;

class TeamCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsFragmentBase fragment;

    TeamCheckedListener(SettingsFragmentBase fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(buttonView.getTag() != null)
        {
            String teamId = (String)buttonView.getTag();
            fragment.notificationSettings.setEnabled(fragment.dataSource.getSelectedTournamentId(), teamId, isChecked);
        }
    }
}
