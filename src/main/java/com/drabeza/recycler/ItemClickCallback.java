/*
 * Receives the item behind a tapped RecyclerAdapter row.
 */
package com.drabeza.recycler;

public interface ItemClickCallback<T> {
    void onItemClick(T item);
}
