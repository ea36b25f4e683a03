/*
 * Pager adapter that creates one WeekView per entry of the week list, with the page view itself
 * serving as the page key. setWeeks must be called before the pager asks for the count, since
 * getCount reads the list directly.
 */
package com.drabeza.golapp.ui.dashboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.ui.dashboard.week.WeekView;
import com.ment.golapp.lite.R;

import java.util.List;

/**
 * {@link android.support.v4.view.PagerAdapter} that creates a
 * {@link com.drabeza.golapp.ui.dashboard.week.WeekView}
 * for each week
 */
public class WeekPagerAdapter extends PagerAdapter {
    private List<String> weeks;
    private Context context;

    public WeekPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity check is enough to match a view
        // with its page.
        return view == object;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    public void setWeeks(List<String> weeks) {
        this.weeks = weeks;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String week = weeks.get(position);
        // An entry such as "week 3" is split on the space, and 3 is formatted through the
        // week_number string; any other entry is shown as it is.
        if(week.startsWith("week")) {
            String[] tokens = week.split(" ");
            int weekNum = Integer.valueOf(tokens[1]);
            week = context.getString(R.string.week_number, weekNum);
        }
        return week;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each WeekView receives its position, which is also the week index sent to the data
        // source.
        View view = new WeekView(container.getContext(), position);
        container.addView(view, 0);
        return view;
    }

    // Removes the page view from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
