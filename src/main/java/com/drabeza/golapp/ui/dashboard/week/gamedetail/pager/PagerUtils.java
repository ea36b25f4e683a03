package com.drabeza.golapp.ui.dashboard.week.gamedetail.pager;

import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

public class PagerUtils {

	/**
	 * Get the position of the listView relative to the Overview Header View, so
	 * that it can be used to calculate parallax offsets.
	 * 
	 * Note: doesn't calculate correctly if items have non-uniform height.
	 * 
	 * @param listView the scrolled list
	 * @param overview the header view placed above the list
	 * @return y position relative to the overview header view.
	 */
	public static int getScrollOffset(AbsListView listView, View overview) {
		// An empty list has no child, so the result is 0.
		View topChild = listView.getChildAt(0);
		// scrollY is hard to calculate. use known quantities to calculate
		// instead.
		int scrollY = 0;
		if (topChild != null) {
			final int firstVisibleItem = listView.getFirstVisiblePosition();
			final int top = topChild.getTop();

			// include header height in computation:
			int headerHeight = 0;
			// While the placeholder at position 0 is the top child, -top alone gives the offset.
			if (firstVisibleItem >= 1) {
				headerHeight = overview.getHeight();
			}

			final int itemHeight = topChild.getHeight();
			// Rows scrolled past, the placeholder already counted as the header.
			final int scrollItems = Math.max(firstVisibleItem - 1, 0);

			// Example: firstVisibleItem 2, top -30, header 400 and item height 120 give 30 + 400 +
			// 120 = 550.
			scrollY = -top + headerHeight + itemHeight * scrollItems;
		}

		return scrollY;
	}

	public static void applyParallax(RectF headerBackgroundRectF,
			RectF overviewRectF, View headerBackground, View overview,
			float coeffOverviewScroll, float coeffHeaderBackgroundTranslation) {
		
		// Both rectangles are overwritten on every call, so whatever the caller put in them is
		// never read.
		copyBounds(headerBackgroundRectF, headerBackground);
		copyBounds(overviewRectF, overview);

		// Half the difference of the summed edges is the distance between the two rectangles'
		// centres, for example (100+300-0-200)*0.5 = 100. That distance is then scaled by the
		// coefficient.
		final float translationX = (overviewRectF.left
				+ overviewRectF.right - headerBackgroundRectF.left - headerBackgroundRectF.right)
				* coeffHeaderBackgroundTranslation * 0.5f;

		final float translationY = (overviewRectF.top
				+ overviewRectF.bottom - headerBackgroundRectF.top - headerBackgroundRectF.bottom)
				* coeffHeaderBackgroundTranslation * 0.5f;

		ViewHelper.setTranslationX(headerBackground, translationX);
		ViewHelper.setTranslationY(headerBackground, translationY
				- coeffOverviewScroll);
	}

	public static void setScale(View v, float scale) {
		ViewHelper.setScaleX(v, scale);
		ViewHelper.setScaleY(v, scale);
	}

	public static void setAlpha(View v, float alpha) {
		ViewHelper.setAlpha(v, alpha);
	}

	public static void setTopMargin(View v, int topMargin) {
		// This branch casts to FrameLayout.LayoutParams, so the view's parent must be a
		// FrameLayout.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
					.getLayoutParams();
			params.gravity = Gravity.TOP;
			params.topMargin = topMargin;
			v.requestLayout();
		} else {
			ViewHelper.setTranslationY(v, topMargin);
		}
	}

	private static RectF copyBounds(RectF dst, View src) {
		dst.set(src.getLeft(), src.getTop(), src.getRight(), src.getBottom());
		return dst;
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

}
