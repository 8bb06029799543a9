/*
 * Builds a dialog of NumberPicker wheels for a date (year, month, day) or a time (hour, minute).
 * Five wheels and labels always exist at fixed indices, but only the ones for the chosen Type are
 * added to the row. The day wheel's maximum follows the selected year and month through
 * updateDays. OK builds a Date from all five wheels; Cancel, back and pickerDismiss report a
 * cancel. Wrapping set with setCyclic takes effect on the next show().
 */
package com.belrifen.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.icu.text.DateTimePatternGenerator;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date or time picker popup: wheels for year/month/day (Type.YEAR_MONTH_DAY) or hour/minute
 * (Type.HOURS_MINS); OK gives the chosen moment as a Date, Cancel/back tells the cancel listener.
 */
public class PickerViewTime {
    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    /**
     * Fields in the same order as the wheels, so FIELDS[i] names the unit of wheel i.
     */
    private static final int[] FIELDS = {DateTimePatternGenerator.YEAR, DateTimePatternGenerator.MONTH,
            DateTimePatternGenerator.DAY, DateTimePatternGenerator.HOUR, DateTimePatternGenerator.MINUTE};

    private final AlertDialog mDialog;
    /** year, month (1-12), day, hour, minute */
    private final NumberPicker[] mWheels = new NumberPicker[5];
    /**
     * Unit labels, one per wheel at the same index; hidden until setLable shows them.
     */
    private final TextView[] mLabels = new TextView[5];
    /**
     * Wrapping choice, applied to the wheels in show() and to the day wheel in updateDays.
     */
    private boolean mCyclic;
    private OnTimeSelectListener mTimeSelectListener;
    private OnCancelListener mCancelListener;

    public PickerViewTime(Context context, Type type) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // The date type shows wheels 0..2, the time type wheels 3..4. The others are still built
        // and set, so the arrays always have five entries and indices never shift.
        int first = type == Type.YEAR_MONTH_DAY ? 0 : 3;
        for (int i = 0; i < 5; i++) {
            mWheels[i] = new NumberPicker(context);
            mWheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            mLabels[i] = new TextView(context);
            mLabels[i].setVisibility(View.GONE);
            if (i >= first && i < first + (type == Type.YEAR_MONTH_DAY ? 3 : 2)) {
                row.addView(mWheels[i]);
                row.addView(mLabels[i]);
            }
        }
        Calendar now = Calendar.getInstance();
        // The year wheel covers ten years either side of the current year.
        setRange(now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR) + 10);
        // Month is shown as 1..12, while Calendar counts from 0, so setTime adds 1 and updateDays
        // and getTime subtract 1.
        mWheels[1].setMinValue(1);
        mWheels[1].setMaxValue(12);
        // Only the lower bound is set here; updateDays sets the day maximum for the chosen month.
        mWheels[2].setMinValue(1);
        mWheels[3].setMinValue(0);
        mWheels[3].setMaxValue(23);
        mWheels[4].setMinValue(0);
        mWheels[4].setMaxValue(59);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        mWheels[3].setFormatter(twoDigits);
        mWheels[4].setFormatter(twoDigits);
        // Changing the year or month recalculates the month length, so February in a leap year
        // offers 29 days and otherwise 28.
        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) -> updateDays();
        mWheels[0].setOnValueChangedListener(monthLength);
        mWheels[1].setOnValueChangedListener(monthLength);
        // Calendar.MONTH is already 0-based, which is what setTime expects.
        setTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

        mDialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mTimeSelectListener != null) {
                        mTimeSelectListener.onTimeSelect(getTime());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel())
                .setOnCancelListener(dialog -> onCancel())
                .create();
    }

    /** Years offered on the year wheel. */
    public void setRange(int startYear, int endYear) {
        mWheels[0].setMinValue(startYear);
        mWheels[0].setMaxValue(endYear);
    }

    /** month from 0 (January) as in Calendar */
    public void setTime(int year, int month, int day, int hours, int minute) {
        mWheels[0].setValue(year);
        // Month is stored 1-based on the wheel.
        mWheels[1].setValue(month + 1);
        // The day range is fixed for the new month before the day is set, so a day such as 31 is
        // not cut to the previous month's length.
        updateDays();
        mWheels[2].setValue(day);
        mWheels[3].setValue(hours);
        mWheels[4].setValue(minute);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /** Shows the unit name after the wheels asked for: year, month, day, hours, minutes. */
    public void setLable(Context context, boolean year, boolean month, boolean day, boolean hours, boolean minute) {
        boolean[] shown = {year, month, day, hours, minute};
        DateTimePatternGenerator names = DateTimePatternGenerator.getInstance(
                context.getResources().getConfiguration().locale);
        for (int i = 0; i < 5; i++) {
            mLabels[i].setText(names.getAppendItemName(FIELDS[i]));
            mLabels[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        mTimeSelectListener = timeSelectListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void show() {
        // Wrapping is applied here, so setCyclic must come before show() to have effect.
        for (NumberPicker wheel : mWheels) {
            wheel.setWrapSelectorWheel(mCyclic);
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /** Closes the picker as a cancel. */
    public void pickerDismiss() {
        // cancel() rather than dismiss() so the dialog's cancel listener runs and the cancel
        // listener here is told.
        mDialog.cancel();
    }

    private void onCancel() {
        if (mCancelListener != null) {
            mCancelListener.onCancelSelect(true);
        }
    }

    private void updateDays() {
        // clear() drops the current time's fields, and day 1 keeps the date valid for any month.
        // getActualMaximum then gives that month's length: 30 for April, 31 for May.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1);
        mWheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Re-applied because changing the wheel's range resets its wrapping.
        mWheels[2].setWrapSelectorWheel(mCyclic);
    }

    /**
     * Uses all five wheels, so in time mode the hidden date wheels (today unless setTime changed
     * them) still fix the day. clear() leaves seconds and milliseconds at zero, and the default
     * time zone applies.
     */
    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, mWheels[2].getValue(),
                mWheels[3].getValue(), mWheels[4].getValue());
        return calendar.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean isCancel);
    }
}
