/*
 * Adapts NamedWheel to plain strings: each string serves as its own name, setData hands the list
 * to fill, and each selection is passed with this view to the listener.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A wheel of texts.
 */
public class WheelView extends NamedWheel<String> {
    private onSelectListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        fill(data);
    }

    /**
     * The listener hears each item the user turns the wheel to.
     */
    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    String nameOf(String item) {
        return item;
    }

    @Override
    void onSelected(String item) {
        // With no listener set, selections are dropped.
        if (listener != null) {
            listener.onSelect(this, item);
        }
    }

    public interface onSelectListener {
        void onSelect(View view, String text);
    }
}
