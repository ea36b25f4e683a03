/*
 * Forwards each page selection to the data source as the selected week index, since pager
 * positions match week list indexes. Scroll progress and scroll state changes are ignored.
 */
package com.drabeza.golapp.ui.dashboard;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DashboardFragment owner;

    PageChangeListener(DashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.dataSource.selectWeek(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
