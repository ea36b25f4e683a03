/*
 * Shows the selected tournament after each data source refresh: its subtitle, its cached or new
 * WeekPagerAdapter in the pager, an invalidated options menu and the tab strip visibility. Nothing
 * happens while no tournament is selected, and the fragment's view must exist.
 */
package com.drabeza.golapp.ui.dashboard;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabeza.golapp.datasource.RefreshCallback;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.ment.golapp.lite.R;

import java.util.List;

class TournamentDataListener implements RefreshCallback {
    final DashboardFragment owner;

    TournamentDataListener(DashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        TournamentDto tournament = owner.dataSource.getSelectedTournament();
        if(tournament != null) {
            owner.toolbar.setSubtitle(tournament.getName());

            WeekPagerAdapter weekAdapter = owner.weekAdapters.get(tournament.getId());
            // The first refresh for a tournament builds its adapter from the week list and caches
            // it by id.
            if(weekAdapter == null) {
                weekAdapter = new WeekPagerAdapter(owner.getActivity());
                weekAdapter.setWeeks(tournament.getWeeks());
                owner.weekAdapters.put(tournament.getId(), weekAdapter);
            }
            ViewPager pager = (ViewPager) owner.getView().findViewById(R.id.week_pager);
            // Only a newly attached adapter moves the pager to the tournament's current week
            // without animation. Later refreshes of the same tournament keep the page the user
            // chose.
            if(pager.getAdapter() != weekAdapter) {
                pager.setAdapter(weekAdapter);
                // Select current week
                if(pager.getCurrentItem() != tournament.getCurrent_week_index()) {
                    pager.setCurrentItem(tournament.getCurrent_week_index(), false);
                }
            }

            // Rebuilding the menu makes onPrepareOptionsMenu re-evaluate whether the stats item
            // should show.
            owner.getActivity().supportInvalidateOptionsMenu();

            PagerTabStrip pagerTitle = (PagerTabStrip) owner.getView().findViewById(R.id.pager_title_strip);
            List<String> weeks = tournament.getWeeks();
            // A week list holding only the entry "none" hides the tab strip; any other list shows
            // it.
            if(weeks.size() == 1 && weeks.get(0).equals("none")) {
                pagerTitle.setVisibility(View.GONE);
            } else {
                pagerTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
