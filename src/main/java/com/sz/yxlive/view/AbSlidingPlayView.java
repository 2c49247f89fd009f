/*
 * Shows its added views as pages of an inner ViewPager, turns the pages on a timer and keeps a row
 * of dots along the bottom that marks the current page. addView and removeAllViews are redirected
 * to the page list and the dot row, while the pager and the dot row themselves are attached
 * through FrameLayout's three-argument addView. The adapter reads the page list directly, so each
 * change is followed by notifyDataSetChanged. startPlay posts a self-reposting runnable on the
 * main thread and stopPlay removes it.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sz.yxlive.R;
import com.sz.yxlive.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: the views added to it are its pages, which turn every few seconds while playing,
 * with a dot per page.
 */
public class AbSlidingPlayView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final List<View> pages = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbOnItemClickListener listener;
    /**
     * Advances one page and posts itself again, so once started it runs every INTERVAL until
     * stopPlay removes it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // The modulo wraps to the first page: with 3 pages, from item 2 it goes to (2 + 1)
                // % 3 = 0. With one page or none it only keeps the timer going.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = pages.get(position);
                // The listener gets the position the page had when the pager created it.
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page on
                // notifyDataSetChanged, so added or cleared pages show up.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
        // super's three-argument addView attaches the pager as a real child, whereas this class's
        // one-argument addView means adding a page.
        super.addView(pager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        // The dot row sits at the bottom centre, 6dp above the edge; setNavHorizontalGravity can
        // move it sideways.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ViewUtil.dp2px(6);
        super.addView(dots, -1, lp);
    }

    /**
     * Gives the dot at position the selected drawable and every other dot the normal one.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
        }
    }

    /**
     * Adds the view as the last page.
     */
    @Override
    public void addView(View page) {
        pages.add(page);
        View dot = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtil.dp2px(6), ViewUtil.dp2px(6));
        // Each dot is 6dp square with 3dp on either side.
        lp.leftMargin = lp.rightMargin = ViewUtil.dp2px(3);
        dots.addView(dot, lp);
        pager.getAdapter().notifyDataSetChanged();
        // A new dot has no background yet, so all dots are redrawn; after the first page is added
        // the current item is 0 and its dot is marked.
        markDot(pager.getCurrentItem());
    }

    /**
     * Removes all pages.
     */
    @Override
    public void removeAllViews() {
        // Only the pages and dots are removed; the pager and the dot row stay attached, and
        // playing, if started, keeps running.
        pages.clear();
        dots.removeAllViews();
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setNavHorizontalGravity(int gravity) {
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        // Keeps the row at the bottom and only replaces the horizontal part of its gravity.
        lp.gravity = Gravity.BOTTOM | gravity;
        dots.setLayoutParams(lp);
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        // The first turn comes INTERVAL after this call.
        handler.postDelayed(next, INTERVAL);
    }

    public void stopPlay() {
        handler.removeCallbacks(next);
    }

    public interface AbOnItemClickListener {
        void onClick(int position);
    }
}
