/* Stand-in for baiiu DropDownMenu (com.baiiu.filter), which no registry serves: a working replacement, see README. */
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

/**
 * A bar of one tab per menu; a tab opens its menu's view below the bar, a second tap or close()
 * shuts it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout container;
    private MenuAdapter adapter;
    private int current = -1;
    private int selectedColor = Color.RED;
    private int defaultColor = Color.DKGRAY;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        container.setVisibility(GONE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        this.adapter = adapter;
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getMenuTitle(i));
            tab.setTextColor(defaultColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void open(int position) {
        close();
        current = position;
        container.addView(adapter.getView(position, container));
        container.setVisibility(VISIBLE);
        tab(position).setTextColor(selectedColor);
    }

    private TextView tab(int position) {
        return (TextView) tabs.getChildAt(position);
    }

    public boolean isShowing() {
        return current >= 0;
    }

    public void close() {
        if (current >= 0) {
            tab(current).setTextColor(defaultColor);
        }
        current = -1;
        container.removeAllViews();
        container.setVisibility(GONE);
    }

    public void setPositionIndicatorText(int position, String text) {
        tab(position).setText(text);
    }

    public String getPositionIndicatorText(int position) {
        return tab(position).getText().toString();
    }

    /** One indicator style here, whatever the type. */
    public void setIndicatorType(int type) {
    }

    /** colorRes: a colour resource. */
    public void setTextSelectedColor(int colorRes) {
        selectedColor = getResources().getColor(colorRes);
    }

    /** colorRes: a colour resource. */
    public void setTextDefaultColor(int colorRes) {
        defaultColor = getResources().getColor(colorRes);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tab(i).setTextColor(i == current ? selectedColor : defaultColor);
        }
    }
}
