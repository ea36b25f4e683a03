package com.drabeza.golapp.ui.dashboard.stats;

public class StatsFragmentBuilder extends c.a.a.a.b_2<StatsFragmentBuilder, StatsTabsFragment>
{
    /**
     * Always a StatsFragment. The key written in withSubtitle must match the one
     * readSubtitleArgument reads.
     */
    public StatsTabsFragment build()
    {
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(a);
        return fragment;
    }

    public StatsFragmentBuilder withSubtitle(String subtitle)
    {
        a.putString("mActionBarSubtitle", subtitle);
        return this;
    }
}
