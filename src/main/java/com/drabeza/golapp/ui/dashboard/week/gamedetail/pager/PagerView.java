/*
 * Lets a holder scroll a page's list, set its scroll listener and request a position report.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail.pager;

public interface PagerView {

	void scrollToOffset(int offset);

	void setOnPagerItemScrollListener(PagerScrollListener pagerScrollListener);

	void reportPosition();

}
