/*
 * Receives the item behind a long-pressed RecyclerAdapter row.
 */
package com.drabeza.recycler;

public interface ItemLongClickCallback<T> {
    void onItemLongClick(T item);
}
