/*
 * An adapter item: its view type and the data a delegate binds.
 */
package com.drabeza.recycler;

public interface ItemModel<U> {
    int getViewType();
    U getData();
}
