package com.drabeza.golapp.ui.dashboard.settings.notifications;

import c.a.a.a.b_2;

/**
 * Collects the fragment arguments into a Bundle and attaches that Bundle to the new fragment.
 */
public class NotificationSettingsFragmentBuilder extends b_2<NotificationSettingsFragmentBuilder, SettingsFragmentBase> {

  // Creates the fragment with the collected arguments
  public SettingsFragmentBase a() {
    final NotificationSettingsFragment rv = new NotificationSettingsFragment();
      rv.setArguments(this.a);
      return rv;
  }


    public NotificationSettingsFragmentBuilder withSubtitle(String subtitle) {
        // The key must match the one NotificationSettingsFragment.readSubtitle reads.
        this.a.putString("mActionBarSubtitle", subtitle);
        return this;
    }

}
