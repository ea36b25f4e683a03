/*
 * Builds the statistics screen from three parts: a toolbar showing the stats title and the stored
 * subtitle, a ViewPager holding the two statistics pages, and a TabLayout linked to that pager.
 * newInstance creates the StatsFragment subclass so the subtitle travels in the arguments.
 */
package com.drabeza.golapp.ui.dashboard.stats;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ment.golapp.lite.R;
import com.drabeza.golapp.ui.dashboard.ToolbarFragment;

public class StatsTabsFragment extends ToolbarFragment {

    public static Fragment newInstance(String actionBarSubtitle) {
        return StatsFragment.builder().withSubtitle(actionBarSubtitle).build();
    }

    /**
     * Package-private so that StatsFragment can fill it from the arguments in onCreate; it stays
     * null when no subtitle was given.
     */
    String subtitle;
    private ViewPager viewPager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        viewPager = (ViewPager) view.findViewById(R.id.pager);

        StatsPagerAdapter pagerAdapter = new StatsPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);

        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar, getString(R.string.stats));
        toolbar.setSubtitle(subtitle);
    }
}
