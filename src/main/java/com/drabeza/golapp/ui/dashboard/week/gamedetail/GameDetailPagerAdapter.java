/*
 * Supplies the game detail pages: position 0 is a goals view, and any other position is a stats
 * view. The count starts at 1 and changes only through setPageCount, which showGame calls. Each
 * page is tagged with its position and given the fragment's scroll listener, so the fragment can
 * find pages and follow their scrolling.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.PagerScrollListener;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.PagerView;
import com.ment.golapp.lite.R;

class GameDetailPagerAdapter extends PagerAdapter {
    final GameDetailFragment fragment;
    private Context context;
    private String tournamentId;
    private int weekIndex;
    private String gameId;
    private int pageCount;
    private PagerScrollListener scrollListener;

    public GameDetailPagerAdapter(GameDetailFragment fragment, Context context, String tournamentId, int weekIndex,
                                  String gameId, PagerScrollListener scrollListener) {
        this.fragment = fragment;
        this.context = context;
        this.tournamentId = tournamentId;
        this.weekIndex = weekIndex;
        this.gameId = gameId;
        pageCount = 1;
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                // Only the goals page receives the fragment, which it can call back into.
                view = new GoalsView(container.getContext(), fragment, tournamentId, weekIndex, gameId);
                break;
            default:
                view = new StatsView(container.getContext(), tournamentId, weekIndex, gameId);
                break;
        }
        // The tag lets getPageView find the page again
        view.setTag(position);
        ((PagerView)view).setOnPagerItemScrollListener(scrollListener);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * notifyDataSetChanged makes the ViewPager ask for getCount again and add or drop the stats
     * page.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String res;

        switch (position) {
            case 0:
                res = context.getString(R.string.goals);
                break;
            default:
                res = context.getString(R.string.stats);
                break;
        }

        return res;
    }

    public View getPageView(int position) {
        // The position is boxed and matched by equals against each page's tag. The result is null
        // when that page has not been created.
        return fragment.getView().findViewWithTag(position);
    }
}
