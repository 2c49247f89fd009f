/*
 * Adapter contract: choose each item's layout per view type, then bind the item at its index
 * through a helper.
 */
package com.sz.yxlive.adapter.recycler;

public interface IAdapter<T> {
    int getLayoutResId(T item, int viewtype);
    void onUpdate(BaseAdapterHelper helper, T item, int index);
}
