/*
 * Divider decoration for the settings list that draws a divider only between two consecutive
 * non-header rows.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabeza.golapp.ui2.DividerItemDecoration;

class SettingsItemDecoration extends DividerItemDecoration
{
    final SettingsFragmentBase fragment;

    public SettingsItemDecoration(SettingsFragmentBase fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void drawVerticalItem(Canvas c, RecyclerView parent, View child, int parentBottom, int childBottom)
    {
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean lastItem = true;
        int childAdapterPosition = parent.getChildAdapterPosition(child);
        // Headers count as last, so none gets a divider. A non-header row is last when it ends the
        // list or the next row is a header. Example: types 0,1,1,1,0,2 draw dividers under
        // positions 1 and 2 only.
        if(adapter.getItemViewType(childAdapterPosition) != 0)
        {
            lastItem = childAdapterPosition + 1 >= adapter.getItemCount()
                    || adapter.getItemViewType(childAdapterPosition + 1) == 0;
        }

        if(lastItem)
            return;

        super.drawVerticalItem(c, parent, child, parentBottom, childBottom);
    }
}
