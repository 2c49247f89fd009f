/*
 * Each row is a TextView, reused when ListView passes one back, filled with the entry's text and a
 * fixed style.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.yxlive.util.ViewUtil;

import java.util.List;

/**
 * One centred line of text per entry.
 */
public class SimpleTextAdapter extends BaseAdapter {
    private final List<String> data;
    private final Context context;

    public SimpleTextAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row of any other type is ignored and a new TextView is made instead.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The style is reapplied on every call, so reused and new rows look the same.
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(ViewUtil.dp2px(48));
        // This overload takes scaled pixels, so the size follows the user's font setting.
        view.setTextSize(16);
        view.setText(getItem(position));
        return view;
    }
}
