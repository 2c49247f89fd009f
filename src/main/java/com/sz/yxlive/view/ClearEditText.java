/*
 * Adds a clear icon as the right compound drawable while the field has focus and holds text, and
 * empties the field when a touch ends over that icon. Both text changes and focus changes update
 * the icon, and afterTextChanged passes each change on to the listener.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sz.yxlive.R;

/**
 * A text field with a clear button at its right end while it has focus and text; its listener
 * hears every change.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clear;
    private TextChangeListener listener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = ContextCompat.getDrawable(context, R.drawable.icon_clear);
        // Compound drawables are drawn at their bounds, so these must be set before
        // setCompoundDrawables shows the icon.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the icon once the text is emptied, including by a tap on the icon.
                showClear(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.change(s);
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when text remains.
        showClear(focused && getText() != null && getText().length() > 0);
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right drawable; the left, top and bottom ones are kept.
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only the lifting of a touch while the icon shows, inside the strip it covers:
        // with width 600, right padding 20 and an icon 48 wide, x must exceed 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // Emptying the text runs the watcher, which hides the icon and reports the empty text
            // to the listener; returning true keeps the touch from reaching the field.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        void change(Editable edt);
    }
}
