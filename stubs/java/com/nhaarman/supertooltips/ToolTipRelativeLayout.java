// Stand-in for the SuperToolTips library's ToolTipRelativeLayout: shows a tooltip's text below the view it points at, removed on tap.
package com.nhaarman.supertooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View showToolTipForView(ToolTip toolTip, View view) {
        // This stub shows a plain padded TextView with no pointer or animation, unlike
        // SuperToolTips, which adds its own ToolTipView.
        final TextView toolTipView = new TextView(getContext());
        toolTipView.setText(toolTip.text);
        toolTipView.setBackgroundColor(toolTip.color);
        toolTipView.setTextColor(toolTip.textColor);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        toolTipView.setPadding(padding, padding, padding, padding);
        toolTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(toolTipView);
            }
        });

        int[] layoutLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationOnScreen(layoutLocation);
        view.getLocationOnScreen(viewLocation);
        toolTipView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int left = viewLocation[0] - layoutLocation[0] + (view.getWidth() - toolTipView.getMeasuredWidth()) / 2;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, Math.min(left, getWidth() - toolTipView.getMeasuredWidth()));
        params.topMargin = Math.max(0, viewLocation[1] - layoutLocation[1] + view.getHeight());
        addView(toolTipView, params);
        return toolTipView;
    }
}
