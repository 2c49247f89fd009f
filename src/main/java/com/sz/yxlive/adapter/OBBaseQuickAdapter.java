/*
 * getView asks the subclass for a row helper, reused or new, and then has convert fill it with the
 * item at that position. The selected position is only stored here, for subclasses and callers to
 * read.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list that remembers one selected position; subclasses fill each row
 * through its helper.
 */
public abstract class OBBaseQuickAdapter<T, H extends OBBaseAdapterHelper> extends BaseAdapter {
    protected Context context;
    private final List<T> data;
    /**
     * -1 means nothing is selected. Changing it does not redraw any rows, so the caller must
     * notify the adapter afterwards.
     */
    private int selectedPosition = -1;

    public OBBaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract void convert(H helper, T item);

    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H helper = getAdapterHelper(position, convertView, parent);
        convert(helper, getItem(position));
        return helper.getView();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
