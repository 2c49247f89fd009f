/*
 * Operations an adapter's backing list exposes: replace by item or by index, add one or many,
 * remove by item or index, query, and clear.
 */
package com.sz.yxlive.adapter.recycler;

import java.util.List;

public interface IData<T> {
    void set(T oldItem, T newItem);

    void set(int index, T item);

    void replaceAll(List<T> items);

    List<T> getData();

    void add(T item);

    void addAll(List<T> items);

    void remove(T item);

    void remove(int index);

    boolean contains(T item);

    void clear();
}
