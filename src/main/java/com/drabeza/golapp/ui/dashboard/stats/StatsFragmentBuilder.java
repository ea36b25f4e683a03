/*
 * Builds the statistics fragment with its argument bundle, and withSubtitle stores the subtitle
 * under the key that StatsFragment reads back in onCreate.
 */
package com.drabeza.golapp.ui.dashboard.stats;

import org.androidannotations.api.builder.FragmentBuilder;

public class StatsFragmentBuilder extends FragmentBuilder<StatsFragmentBuilder, StatsTabsFragment>
{
    public StatsTabsFragment build()
    {
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public StatsFragmentBuilder withSubtitle(String subtitle)
    {
        args.putString("mActionBarSubtitle", subtitle);
        return this;
    }
}
