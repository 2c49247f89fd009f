/*
 * Adapts one page of a shared shop type list for a grid: positions are offsets from pageIndex *
 * pageSize, and each row shows the entry's name and icon.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.ShopTypeModel;
import com.sz.yxlive.config.ImageLoaderConfig;

import java.util.List;

/**
 * One page of the home header's shop types: entries pageIndex * pageSize on, pageSize at most.
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShopTypeModel> data;
    private final int start;
    private final int pageSize;

    public GridViewAdapter(Context context, List<ShopTypeModel> data, int pageIndex, int pageSize) {
        this.context = context;
        this.data = data;
        this.start = pageIndex * pageSize;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Clamped to 0..pageSize: with pageSize 8 and 19 entries, page 2 starts at 16 and has
        // min(8, 3) = 3 items, and page 3 starts at 24 and has max(0, -5) = 0.
        return Math.max(0, Math.min(pageSize, data.size() - start));
    }

    @Override
    public ShopTypeModel getItem(int position) {
        return data.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's index in the whole list, so it is unique across pages.
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, so no old name or icon stays on it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.home_header_grid_item, parent, false);
        ShopTypeModel item = getItem(position);
        ((TextView) view.findViewById(R.id.home_header_grid_item_tv)).setText(item.getName());
        ImageLoaderConfig.displayGoodsIcon(item.getAndroidImgePath(), (ImageView) view.findViewById(R.id.home_header_grid_item_iv));
        return view;
    }
}
