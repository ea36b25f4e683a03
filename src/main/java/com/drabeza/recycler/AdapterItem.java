/*
 * Wraps a piece of data with the view type a MultiTypeAdapter should use for it. Equality and hash
 * code depend only on the data, so two items with equal data but different view types or adapters
 * count as equal. This affects how RecyclerAdapter.setItems compares lists of them. Ordering
 * follows the data when the data is Comparable.
 */
package com.drabeza.recycler;

public class AdapterItem<T> implements ItemModel, Comparable {

    final MultiTypeAdapter adapter;
    private int viewType;
    private T data;

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not an AdapterItem.
        return compareData((AdapterItem<T>) o);
    }

    public AdapterItem(MultiTypeAdapter adapter, T data, int viewType) {
        this.adapter = adapter;
        this.data = data;
        this.viewType = viewType;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        AdapterItem other = (AdapterItem) obj;
        if (data == null) {
            if (other.data != null) return false;
        } else if (!data.equals(other.data)) return false;
        return true;
    }

    // Items whose data is not comparable are treated as equal
    public int compareData(AdapterItem<T> another) {
        if (data instanceof Comparable) {
            return ((Comparable) data).compareTo(another.data);
        } else {
            return 0;
        }
    }
}
