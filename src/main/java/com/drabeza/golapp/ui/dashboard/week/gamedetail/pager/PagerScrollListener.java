/*
 * Receives list scroll updates from a pager page, with a forced flag and that page's position.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail.pager;

import android.widget.AbsListView;

public interface PagerScrollListener {
	void onPagerScroll(AbsListView view, int firstVisibleItem, boolean isForced,
			int position);
}
