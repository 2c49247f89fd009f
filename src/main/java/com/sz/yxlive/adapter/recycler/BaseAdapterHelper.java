/*
 * Holds one RecyclerView row and caches each child view it finds by id. All the chained setters
 * look up through retrieveView, so the row's tree is searched only once per id. The cache belongs
 * to the holder and stays valid when the holder is rebound to another item, because its itemView
 * does not change.
 */
package com.sz.yxlive.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A RecyclerView row and its looked-up views.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Same lookup as retrieveView, under a second name.
     */
    public <T extends View> T getView(int viewId) {
        return retrieveView(viewId);
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        // viewId must name a TextView; otherwise the cast to the declared type throws.
        TextView view = retrieveView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // False maps to GONE, which frees the view's space, rather than INVISIBLE.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public BaseAdapterHelper setVisible(int viewId, int visibility) {
        retrieveView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        retrieveView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseAdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        retrieveView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public BaseAdapterHelper setTag(int viewId, Object tag) {
        retrieveView(viewId).setTag(tag);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        // viewId must name an ImageView.
        ImageView view = retrieveView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
