/*
 * A row is inflated once, and the helper stores itself in the row's tag so that get can recover it
 * when ListView hands the row back for reuse. Views found by id are cached per helper, and all the
 * chained setters go through that cache.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A ListView row and its looked-up views, kept as the row's tag.
 */
public class OBBaseAdapterHelper {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private OBBaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the row to ListView.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The helper of a recycled row, or of a new row of layoutId.
     */
    public static OBBaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new OBBaseAdapterHelper(context, parent, layoutId);
        }
        // A recycled row must have been made by this class, since its tag is cast back to a
        // helper. It keeps the layout it was first inflated with.
        return (OBBaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found is stored as null, which the next call treats as a miss and
            // looks up again.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public OBBaseAdapterHelper setText(int viewId, String value) {
        // viewId must name a TextView, or the cast to TextView throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public OBBaseAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public OBBaseAdapterHelper setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public OBBaseAdapterHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public OBBaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
