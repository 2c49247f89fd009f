/*
 * Wraps a NumberPicker so its values 0..n-1 index a list of items, with each item's name as the
 * displayed text. Subclasses supply the name and the reaction to a selection; fill replaces the
 * list, selected reads the current item and select turns the wheel to a name.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items shown by their names; turning it selects an item.
 */
abstract class NamedWheel<T> extends NumberPicker {
    private List<T> items = new ArrayList<>();

    NamedWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The guard skips the blank entry shown for an empty list.
                if (newVal < items.size()) {
                    onSelected(items.get(newVal));
                }
            }
        });
    }

    abstract String nameOf(T item);

    abstract void onSelected(T item);

    void fill(List<T> data) {
        // A null list counts as empty; the list is copied, so later changes to the caller's list
        // do not reach the wheel.
        items = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        // At least one name, since the picker needs a value; an empty list shows a single blank
        // entry.
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = nameOf(items.get(i));
        }
        // Clearing the names first keeps the old array from being paired with the new range while
        // min and max change; the new array is set once the range matches its length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        // Setting the value from code does not fire the change listener, so no selection is
        // reported here.
        setValue(0);
    }

    T selected() {
        return items.isEmpty() ? null : items.get(getValue());
    }

    void select(String name) {
        // Without a match the wheel stays where it is; with several matches, the last one wins.
        for (int i = 0; i < items.size(); i++) {
            if (nameOf(items.get(i)).equals(name)) {
                setValue(i);
            }
        }
    }
}
