/*
 * Collects fragment arguments and creates a NotificationSettingsFragment with them. withSubtitle
 * stores the subtitle under the key that readSubtitle later looks for.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import org.androidannotations.api.builder.FragmentBuilder;

public class NotificationSettingsFragmentBuilder extends FragmentBuilder<NotificationSettingsFragmentBuilder, SettingsFragmentBase> {

  // Creates the fragment with the collected arguments
  public SettingsFragmentBase build() {
    // Arguments must be attached before the fragment is added, because the fragment reads them in
    // onCreate.
    final NotificationSettingsFragment fragment = new NotificationSettingsFragment();
      fragment.setArguments(this.args);
      return fragment;
  }


    public NotificationSettingsFragmentBuilder withSubtitle(String subtitle) {
        this.args.putString("mActionBarSubtitle", subtitle);
        return this;
    }

}
