/*
 * Keeps its own copy of the items in mItems. Every mutator changes that list and then calls
 * notifyDataSetChanged, so each change redraws the whole list; this full-change signal is also the
 * one XRecyclerView relays. A row's view type doubles as a layout resource id: onCreateViewHolder
 * inflates whatever type getItemViewType returned. Binding sets the click handler and then passes
 * the row to onUpdate.
 */
package com.sz.yxlive.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list. The layout of a row is getLayoutResId(item, position),
 * which is also its view type; -1 makes an empty row. A click reports the row's layout position,
 * which in an XRecyclerView counts its refresh header and added headers first.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> implements IAdapter<T>, IData<T> {
    private final Context mAdapterContext;
    private final int mLayoutResId;
    private final List<T> mItems;
    private OnItemClickListener mOnItemClickListener;

    public CommonRecyclerAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public CommonRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        mAdapterContext = context;
        mLayoutResId = layoutResId;
        // The given list is copied, so later changes to it do not reach the adapter; null starts
        // the adapter empty.
        mItems = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    @Override
    public int getLayoutResId(T item, int position) {
        return mLayoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        // Overriding getLayoutResId per item lets one adapter show several layouts, since each
        // distinct id becomes its own view type.
        return getLayoutResId(mItems.get(position), position);
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new BaseAdapterHelper(new View(mAdapterContext));
        }
        return new BaseAdapterHelper(LayoutInflater.from(mAdapterContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseAdapterHelper helper, int position) {
        if (mOnItemClickListener != null) {
            // The handler is attached at bind time, so a listener set later only reaches rows
            // bound after that.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. In an XRecyclerView with two added
                    // headers, inner item 0 is reported as 3, so callers must subtract the leading
                    // rows before calling getItem.
                    mOnItemClickListener.onItemClick(helper, v, helper.getLayoutPosition());
                }
            });
        }
        onUpdate(helper, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * An oldItem not in the list gives index -1, and the set then throws
     * IndexOutOfBoundsException. Only the first equal item is replaced.
     */
    @Override
    public void set(T oldItem, T newItem) {
        set(mItems.indexOf(oldItem), newItem);
    }

    @Override
    public void set(int index, T item) {
        mItems.set(index, item);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<T> items) {
        // A null list leaves the adapter empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<T> getData() {
        // This is the live list, so changes made through it skip notifyDataSetChanged and the view
        // is not told about them.
        return mItems;
    }

    @Override
    public void add(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void remove(T item) {
        // Removes only the first equal item. An absent item changes nothing but still triggers a
        // full redraw.
        mItems.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public void remove(int index) {
        mItems.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public boolean contains(T item) {
        return mItems.contains(item);
    }

    @Override
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }
}
