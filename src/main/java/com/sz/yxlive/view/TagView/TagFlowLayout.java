/*
 * Fills a FlowLayout with one view per adapter item and rebuilds all of them whenever the
 * adapter's data is replaced. Each tag's click listener reports its position to this layout's
 * listener.
 */
package com.sz.yxlive.view.TagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags from a TagAdapter; a tap on a tag reaches its listener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener listener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // Registered before the first build so that later setTagDatas calls rebuild the tags.
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    @SuppressWarnings("unchecked")
    private void showTags() {
        // Old tags are removed first, and the views from getView are added fresh each time.
        removeAllViews();
        // The cast only lets getView take the item that the same adapter returned, so the types
        // agree.
        TagAdapter<Object> tags = (TagAdapter<Object>) adapter;
        for (int i = 0; i < tags.getCount(); i++) {
            final int position = i;
            View tag = tags.getView(this, i, tags.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is captured per tag, and the listener is read at tap time,
                        // so the listener may be set after setAdapter.
                        listener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
