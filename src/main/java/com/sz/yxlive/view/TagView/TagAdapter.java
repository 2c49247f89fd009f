/*
 * Holds the items for a TagFlowLayout and makes a view for each one; setTagDatas keeps the given
 * list itself, treats null as empty and runs the change callback so the layout rebuilds.
 */
package com.sz.yxlive.view.TagView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: one view per item.
 */
public abstract class TagAdapter<T> {
    private List<T> datas = new ArrayList<>();
    private Runnable onChanged;

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setTagDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Holds one callback only, set by TagFlowLayout.setAdapter; a second layout using the same
     * adapter takes it over.
     */
    void setOnDataChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
