/*
 * Builds a bottom-anchored dialog of three WheelViews over NumberAdapters. The year wheel counts
 * from 2000 up to this year and the month wheel from 1 to 12. The day wheel is rebuilt for the
 * chosen year and month whenever either of those wheels changes. Wheel indexes stay zero-based;
 * the confirm handler turns them back into calendar numbers before handing them to the listener.
 */
package com.sz.yxlive.view.wheelView.views;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.view.wheelView.adapters.WheelViewAdapter;

import java.util.Calendar;

/**
 * Picks a date on wheels of years, months and days, starting at today; mode 1 picks only the
 * year and month. Confirming reports the values as plain numbers, e.g. "2026", "7", "1".
 */
public class DatePickerDialog extends Dialog {
    /**
     * Index 0 of the year wheel: index i shows year FIRST_YEAR + i, so earlier years can't be
     * picked.
     */
    private static final int FIRST_YEAR = 2000;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private OnDatePickListener listener;

    public DatePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        Calendar today = Calendar.getInstance();
        yearWheel = (WheelView) findViewById(R.id.dialog_date_picker_year);
        monthWheel = (WheelView) findViewById(R.id.dialog_date_picker_month);
        dayWheel = (WheelView) findViewById(R.id.dialog_date_picker_day);
        yearWheel.setViewAdapter(new NumberAdapter(context, FIRST_YEAR, today.get(Calendar.YEAR)));
        // Year and month are set before the change listener is added, so they don't rebuild the
        // day wheel; the explicit call below does that once.
        yearWheel.setCurrentItem(today.get(Calendar.YEAR) - FIRST_YEAR);
        monthWheel.setViewAdapter(new NumberAdapter(context, 1, 12));
        // Calendar.MONTH is zero-based like the wheel index, so no offset is needed; July is 6.
        monthWheel.setCurrentItem(today.get(Calendar.MONTH));
        OnWheelChangedListener days = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Calendar c = Calendar.getInstance();
                // Day 1 keeps the calendar from rolling into the next month when today's day is
                // past the chosen month's length, e.g. the 31st with February.
                c.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
                // Setting a new adapter makes the wheel clamp its current item to the new count:
                // index 30 (the 31st) in a 30-day month becomes index 29.
                dayWheel.setViewAdapter(new NumberAdapter(getContext(), 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        };
        yearWheel.addChangingListener(days);
        monthWheel.addChangingListener(days);
        // Called once by hand to give the day wheel its first adapter before its current item is
        // set below.
        days.onChanged(monthWheel, 0, 0);
        dayWheel.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
        findViewById(R.id.dialog_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Adds the offsets back: indexes 26, 6 and 0 give year 2026, month 7 and day
                    // 1.
                    listener.onClick(String.valueOf(FIRST_YEAR + yearWheel.getCurrentItem()),
                            String.valueOf(monthWheel.getCurrentItem() + 1), String.valueOf(dayWheel.getCurrentItem() + 1));
                }
            }
        });
    }

    /**
     * 1: year and month; anything else: year, month and day.
     */
    public void setDialogMode(int mode) {
        dayWheel.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }

    public void setDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public interface OnDatePickListener {
        void onClick(String year, String month, String day);
    }

    /**
     * The numbers from min to max.
     */
    private static class NumberAdapter implements WheelViewAdapter {
        private final Context context;
        private final int min;
        private final int max;

        NumberAdapter(Context context, int min, int max) {
            this.context = context;
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Inclusive range: 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView tv = new TextView(context);
            tv.setTextSize(18);
            tv.setText(String.valueOf(min + index));
            return tv;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // Null leaves the rows before the first and after the last number blank.
            return null;
        }

        /**
         * The fields are final, so there are no changes to report and observers are not kept.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
