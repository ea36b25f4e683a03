/*
 * Base RecyclerView adapter that owns a list of items and turns row taps into item callbacks.
 * Subclasses call attachClickListener on a row view whose tag holds that row's view holder. A tap
 * then looks up the holder's current adapter position and passes the item at that position to the
 * click callback.
 */
package com.drabeza.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<VH> {

    ItemClickCallback<T> itemClickCallback;
    ItemLongClickCallback<T> itemLongClickCallback;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            if (itemClickCallback != null) {
                VH holder = (VH) v.getTag();
                // A row tapped after the items changed and before the next layout has no position.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemClickCallback.onItemClick(getItem(holder.getAdapterPosition()));
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public boolean onLongClick(View v) {
            if (itemLongClickCallback != null) {
                VH holder = (VH) v.getTag();
                // A row long-pressed after the items changed and before the next layout has no position.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    itemLongClickCallback.onItemLongClick(getItem(holder.getAdapterPosition()));
            }
            return true;
        }
    };

    /**
     * setItems copies the given elements into this list, so later changes to the caller's list do
     * not reach the adapter.
     */
    private List<T> items = new ArrayList<>();

    public void setItemClickCallback(ItemClickCallback<T> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setItems(List<T> items) {
        // An equal list (same size, pairwise equal elements) skips both the copy and the full
        // redraw; for example, passing the current items again does nothing.
        if (!items.equals(this.items)) {
            this.items.clear();
            for (T item : items) {
                this.items.add(item);
            }
            notifyDataSetChanged();
        }
    }

    public void attachClickListener(View view) {
        // Set the click callback before attaching, because a row attached earlier gets no
        // listener.
        if (itemClickCallback != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
