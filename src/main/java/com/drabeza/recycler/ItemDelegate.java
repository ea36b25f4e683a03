/*
 * Creates and fills view holders for one view type registered with MultiTypeAdapter.
 */
package com.drabeza.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ItemDelegate<VH extends RecyclerView.ViewHolder, U> {
    VH createViewHolder(ViewGroup parent);
    void bindViewHolder(VH holder, int position, U data);
}
