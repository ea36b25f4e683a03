/*
 * A frame-layout page whose list starts with a header placeholder, so real rows begin at list
 * position 1. Subclasses inflate a layout holding R.id.info_list, call initListView, and supply
 * their page position. Scrolls are then forwarded to the listener together with that position.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ment.golapp.lite.R;

public abstract class ScrollablePagerView extends FrameLayout implements
		PagerView {

	protected ListView listView;
	protected PagerScrollListener listener;
	/**
	 * True while the list is scrolling by touch or fling; only then does onScroll forward, so
	 * changes that happen while the list is idle are not reported.
	 */
	boolean scrolling;

	public ScrollablePagerView(Context context) {
		super(context);
	}

	@Override
	public void setOnPagerItemScrollListener(PagerScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void scrollToOffset(int offset) {
		// Offset 0 with the header already scrolled off leaves the list as it is; otherwise row 1
		// is placed offset pixels from the top, e.g. offset 150 puts the first real row 150 px
		// below the list top.
		if (offset == 0 && listView.getFirstVisiblePosition() >= 1) {
			return;
		} else {
			listView.setSelectionFromTop(1, offset);
		}
	}

	@Override
	public void reportPosition() {
		// Needs a listener set first; it reports with isForced true so receivers can tell it from
		// a user scroll.
		listener.onPagerScroll(listView, listView.getFirstVisiblePosition(),
				true, getPosition());
	}

	protected void initListView() {
		listView = (ListView) findViewById(R.id.info_list);

		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.header_placeholder, listView, false);
		listView.addHeaderView(v);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrolling && listener != null)
					listener.onPagerScroll(view, firstVisibleItem, false,
							getPosition());
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = scrollState != SCROLL_STATE_IDLE;
			}

		});
	}

	protected abstract int getPosition();

}
