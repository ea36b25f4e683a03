/*
 * Supplies the two statistics pages to a ViewPager: index 0 is the positions table and any other
 * index is the averages table. Each page is a new view added to the container, and that view also
 * serves as the page's key object.
 */
package com.drabeza.golapp.ui.dashboard.stats;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ment.golapp.lite.R;
import com.drabeza.golapp.ui.dashboard.stats.averages.AveragesView;
import com.drabeza.golapp.ui.dashboard.stats.positions.PositionsView;

public class StatsPagerAdapter extends PagerAdapter {

    private Context context;

    public StatsPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison is enough here because instantiateItem returns the page view itself
        // as the key.
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.positions);
            default:
                return context.getString(R.string.averages);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup holder;
        switch (position) {
            case 0:
                holder = new PositionsView(container.getContext());
                break;
            default:
                holder = new AveragesView(container.getContext());
                break;
        }
        container.addView(holder, 0);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
