/*
 * Shows items of several layouts in one list by sending each view type to a registered
 * ItemDelegate. getItemViewType reads the type from the item, onCreateViewHolder asks that type's
 * delegate for a holder, and onBindViewHolder passes the item's data to the same delegate.
 */
package com.drabeza.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.HashMap;

public class MultiTypeAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, ItemModel> {

    private HashMap<Integer, ItemDelegate> delegates;

    public MultiTypeAdapter() {
        delegates = new HashMap<>();
    }

    /**
     * A second delegate registered for the same view type replaces the first. The method returns
     * this, cast to the caller's subclass, so calls can be chained.
     */
    public <T extends MultiTypeAdapter> T registerDelegate(ItemDelegate delegate, int viewType) {
        delegates.put(viewType, delegate);
        return (T) this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate delegate = getDelegate(viewType);
        return delegate.createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ItemDelegate delegate = getDelegate(viewType);
        delegate.bindViewHolder(holder, position, getItem(position).getData());
    }

    private ItemDelegate getDelegate(int viewType) {
        // Returns null for a view type with no registered delegate.
        return delegates.get(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }
}
