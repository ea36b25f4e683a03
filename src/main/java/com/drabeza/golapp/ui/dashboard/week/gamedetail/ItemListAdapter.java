/*
 * Base list adapter that keeps its own list of items. Subclasses provide the row views, and each
 * item's id is simply its position.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

    private List<T> items = new ArrayList<T>();
    
    public void setItems(List<T> items) {
        // Copies the items into this adapter's list, so later changes to the caller's list do not
        // affect the rows until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
