/*
 * getView makes each page's view with nothing to reuse. The view is added to the pager's container
 * and returned as the page's key object, and destroyItem later removes that same view.
 */
package com.sz.yxlive.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ViewPager adapter over a list; subclasses make each page's view.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private final List<T> list;
    protected final Activity activity;

    public BasePagerAdapter(List<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public abstract View getView(View view, int position);

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check matches a
        // page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Null is passed because pages are not recycled; a fresh view is built every time a page
        // is instantiated.
        View view = getView(null, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
