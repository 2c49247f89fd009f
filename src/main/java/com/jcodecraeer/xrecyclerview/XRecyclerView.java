/*
 * Wraps the caller's adapter in WrapAdapter, which adds the fixed rows around its items and maps
 * positions, view types and grid spans between the two. Touch moves resize the refresh header to
 * follow a pull, and the release either starts or cancels a refresh. Reaching the last row once
 * scrolling stops asks for more. The flags isRefreshing, isLoadingData and isNoMore keep these
 * from overlapping until refreshComplete, loadMoreComplete or setNoMore clears them.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-to-refresh and load-more. Its rows are, in order: the refresh header
 * (always position 0, collapsed unless refreshing), the added header views, the adapter's items,
 * and, while loading more is enabled, the foot view (by default a BottomView that shows "no more"
 * once setNoMore(true)). With an empty view set, the list gives way to it while the adapter is
 * empty.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Fixed row types start at 10000, and each added header takes TYPE_HEADER_FIRST plus its
     * index. The caller's own view types must stay out of this range, or onCreateViewHolder builds
     * those rows as fixed views.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;

    private final TextView mRefreshHeader;
    private final List<View> mHeaderViews = new ArrayList<>();
    private View mFootView;
    private View mEmptyView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isNoMore;
    private boolean isLoadingData;
    private boolean isRefreshing;
    /**
     * Raw Y of the touch that began the current pull, or -1 when no pull is in progress.
     */
    private float mDownY = -1;
    private final int mRefreshHeight;

    /**
     * Only onChanged is overridden, so the inner adapter's item-range notifications do nothing
     * here; only notifyDataSetChanged reaches the wrapper and the empty-view check.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
            checkEmpty();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, for example 144 at density 3. It is both the pull needed to trigger a
        // refresh and the header's height while refreshing.
        mRefreshHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = new TextView(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setTextColor(Color.GRAY);
        // Starts zero pixels high, so the header row takes no space until it is pulled.
        mRefreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        BottomView bottom = new BottomView(context);
        bottom.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mFootView = bottom;
    }

    public void setAdapter(Adapter adapter) {
        // Moves the observer from the old inner adapter to the new one, so the old adapter's
        // changes no longer reach this list.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        checkEmpty();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Clears the foot's last-page state. The notify below drops or restores the foot row,
        // since WrapAdapter counts that row only while loading more is enabled.
        if (!enabled && mFootView instanceof BottomView) {
            ((BottomView) mFootView).setLast(false);
        }
        notifyDataChanged();
    }

    public void setNoMore(boolean noMore) {
        // Also ends any pending load. With noMore true, no further load-more is requested until
        // setNoMore(false).
        isLoadingData = false;
        isNoMore = noMore;
        if (mFootView instanceof BottomView) {
            ((BottomView) mFootView).setLast(noMore);
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        notifyDataChanged();
    }

    /**
     * Puts the view in place of the load-more foot.
     */
    public void setFootView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFootView = view;
        notifyDataChanged();
    }

    public void setFootViewVisable(boolean visible) {
        mFootView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void notifyDataChanged() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
        checkEmpty();
    }

    /**
     * Starts a refresh as a pull would.
     */
    public void refresh() {
        // Without a listener nothing would handle the refresh, so the call is ignored.
        if (pullRefreshEnabled && mLoadingListener != null) {
            startRefresh();
        }
    }

    private void startRefresh() {
        isRefreshing = true;
        showRefreshHeader(mRefreshHeight, "正在刷新...");
        // The listener must later call refreshComplete; until then isRefreshing stays true and
        // blocks both touch pulls and load-more.
        mLoadingListener.onRefresh();
    }

    public void refreshComplete() {
        isRefreshing = false;
        showRefreshHeader(0, "");
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    private void showRefreshHeader(int height, String text) {
        mRefreshHeader.setText(text);
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = height;
        mRefreshHeader.setLayoutParams(lp);
    }

    private void checkEmpty() {
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        // Only the caller's items count, so headers and the foot do not keep the list visible.
        boolean empty = mWrapAdapter.adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private boolean atTop() {
        // The refresh header is attached only while row 0 is laid out, and that is taken to mean
        // the list is scrolled to its top.
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While a refresh is running, or when pulling could not start one, touches go straight to
        // RecyclerView.
        if (!pullRefreshEnabled || mLoadingListener == null || isRefreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, the first move is taken as the start of the pull.
                if (mDownY < 0) {
                    mDownY = e.getRawY();
                }
                // The header grows at half the finger's travel. With mRefreshHeight 96, a 250 px
                // drag gives a height of 125, which passes the threshold and switches to the label
                // for a full pull.
                float pulled = (e.getRawY() - mDownY) / 2;
                if (atTop() && pulled > 0) {
                    showRefreshHeader((int) pulled, pulled > mRefreshHeight ? "松开刷新" : "下拉刷新");
                    // Consuming the move keeps RecyclerView from scrolling while the header is
                    // being pulled.
                    return true;
                }
                break;
            // Any other action, such as up or cancel, ends the pull. A header taller than
            // mRefreshHeight (125 against 96) starts a refresh that sets it to 96; a shorter one
            // collapses to 0.
            default:
                mDownY = -1;
                if (atTop() && mRefreshHeader.getLayoutParams().height > mRefreshHeight) {
                    startRefresh();
                } else {
                    refreshComplete();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only once scrolling stops. It is never checked while a load or
        // refresh is in flight, or after setNoMore(true).
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || isNoMore || isRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // A layout manager that is not a LinearLayoutManager gives -1, so load-more never fires
        // for it; GridLayoutManager is a LinearLayoutManager and does work.
        int last = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : -1;
        // The count includes the refresh header and the foot, so a count above the headers plus
        // two means the caller has at least one item. For example, with two headers and one item
        // the count is 5 against 4. The last visible position must also be the final row, which is
        // the foot.
        if (layoutManager.getItemCount() > mHeaderViews.size() + 2 && last >= layoutManager.getItemCount() - 1) {
            // Set before the call, so a second idle event cannot request the same page;
            // loadMoreComplete or setNoMore clears it.
            isLoadingData = true;
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The foot row exists only while loading more is enabled. setFootViewVisable hides the
         * foot view but does not remove its row.
         */
        private int footCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return 1 + mHeaderViews.size() + adapter.getItemCount() + footCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position <= mHeaderViews.size()) {
                // Each added header gets its own type, so onCreateViewHolder can map the type back
                // to the view at index type minus TYPE_HEADER_FIRST.
                return TYPE_HEADER_FIRST + position - 1;
            } else if (position - 1 - mHeaderViews.size() < adapter.getItemCount()) {
                // Inner positions are shifted past the refresh header and the added headers: with
                // two headers, position 3 is inner item 0.
                return adapter.getItemViewType(position - 1 - mHeaderViews.size());
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = viewType == TYPE_REFRESH_HEADER ? mRefreshHeader
                    : viewType == TYPE_FOOTER ? mFootView
                    : viewType >= TYPE_HEADER_FIRST && viewType - TYPE_HEADER_FIRST < mHeaderViews.size()
                    ? mHeaderViews.get(viewType - TYPE_HEADER_FIRST) : null;
            if (fixed == null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // A view can sit in only one parent, and adding one that already has a parent throws,
            // so the fixed view is detached before it goes into a new holder.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            ViewHolder holder = new ViewHolder(fixed) {
            };
            // Marks the holder non-recyclable, so it is not pooled and reused for other rows.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int index = position - 1 - mHeaderViews.size();
            if (position > mHeaderViews.size() && index < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, index);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        // Types from TYPE_REFRESH_HEADER up to the last header type, which include
                        // TYPE_FOOTER, span the full row; every other row takes one span.
                        return type >= TYPE_REFRESH_HEADER && type < TYPE_HEADER_FIRST + mHeaderViews.size() ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
