/*
 * Supplies the filter's menu count and titles from the titles array, and builds each menu's
 * dropdown as a new ListView of plain text rows. A click on a row goes straight to the
 * OnFilterDoneListener with the menu's position. data must therefore hold a list for every index
 * of titles.
 */
package com.sz.yxlive.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;

import java.util.List;

/**
 * The menus of the search filter: menu i lists data.get(i); picking an entry reports it as that
 * menu's new title.
 */
public class DropMenuAdapter implements MenuAdapter {
    private final Context context;
    private final String[] titles;
    private final List<List<String>> data;
    private final OnFilterDoneListener listener;

    public DropMenuAdapter(Context context, String[] titles, List<List<String>> data, OnFilterDoneListener listener) {
        this.context = context;
        this.titles = titles;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // No space is reserved below any menu's dropdown.
        return 0;
    }

    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        final List<String> items = data.get(position);
        // A new ListView is built on every call, so nothing is kept between calls for the same
        // menu.
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The entry's text is passed as both the second and the third argument; position
                // is the menu's index, not the row's.
                listener.onFilterDone(position, items.get(index), items.get(index));
            }
        });
        return list;
    }
}
