package com.sz.yxlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sz.yxlive.bean.CityModelNew;

import java.util.List;

/**
 * A wheel of provinces, cities or districts.
 */
public class SDWheelAddressView extends NamedWheel<CityModelNew> {
    private onSelectListener listener;

    public SDWheelAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<CityModelNew> data) {
        fill(data);
    }

    public CityModelNew getSelected() {
        return selected();
    }

    /**
     * Turns the wheel to the place of that name, if it holds one.
     */
    public void setSelected(String name) {
        select(name);
    }

    /**
     * The listener hears the item the wheel stands on now, then each item it is turned to.
     */
    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
        if (selected() != null) {
            onSelected(selected());
        }
    }

    @Override
    String nameOf(CityModelNew item) {
        return item.getName();
    }

    @Override
    void onSelected(CityModelNew item) {
        if (listener != null) {
            listener.onSelect(this, item);
        }
    }

    public interface onSelectListener {
        void onSelect(View view, CityModelNew item);
    }
}
