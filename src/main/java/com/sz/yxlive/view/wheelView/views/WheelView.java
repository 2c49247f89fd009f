/*
 * Shows VISIBLE_ITEMS rows of an adapter centred on currentItem, rebuilding them from scratch
 * through showItems on every change. setCurrentItem is the one path that changes the item and
 * tells change listeners; dragging and tapping in onTouchEvent both go through it. The
 * DataSetObserver redraws when the adapter reports changes. An adapter must be set before the
 * wheel can draw or react to touch.
 */
package com.sz.yxlive.view.wheelView.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sz.yxlive.view.wheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a WheelViewAdapter that shows the current item between its neighbours. Dragging
 * turns it an item per row height; a tap on a neighbour turns it to that one, a tap on the
 * current item is a click.
 */
public class WheelView extends LinearLayout {
    /**
     * An odd count keeps the current item in the middle row: with 3, one neighbour shows above and
     * one below.
     */
    private static final int VISIBLE_ITEMS = 3;
    private WheelViewAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean scrolling;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Clamps the old index into the new range without telling change listeners. Index 30 with
        // a 28-item adapter becomes 27, and an empty adapter gives 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Ignores out-of-range and unchanged indexes, so listeners never see oldValue equal to
        // newValue.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        // Rows run from currentItem - 1 to currentItem + 1; rows past either end get the adapter's
        // empty item.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
            FrameLayout row = new FrameLayout(getContext());
            row.setBackgroundColor(i == currentItem ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
            if (item != null) {
                row.addView(item, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // Height 0 with weight 1 splits the wheel's height equally, which is the rowHeight
            // onTouchEvent assumes.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event keeps taps and drags from reaching the item views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter or before layout there is no row height, so the gesture is refused.
        if (adapter == null || getHeight() == 0) {
            return false;
        }
        float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag counts only once the finger moves past the system touch slop from where
                // it went down, so small jitters still end as taps.
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // Counts whole rows moved since lastY, truncated toward zero; dragging up gives
                // positive steps and later items. With rowHeight 100 and 250 pixels up, steps is 2
                // and lastY moves by 200, so the remaining 50 carry into the next move.
                int steps = (int) ((lastY - event.getY()) / rowHeight);
                if (scrolling && steps != 0) {
                    // Clamped so dragging past the ends stops at the first or last item.
                    setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
                    lastY -= steps * rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else {
                    // Maps the tap to an offset from the middle row. With height 300, y 250 is row
                    // 2, offset +1, the next item; y 40 gives -1.
                    int row = (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2;
                    if (row == 0) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, currentItem);
                        }
                    } else {
                        // setCurrentItem ignores a tapped row past either end.
                        setCurrentItem(currentItem + row);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
