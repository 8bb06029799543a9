/*
 * Shows a dialog with one NumberPicker and a unit label for choosing a whole number between min
 * and max. The wheel itself runs from 0, and a formatter adds min back when drawing, so negative
 * ranges work. setNum should be called before show() to set the range and position. OK reports the
 * index (value − min); Cancel and back both report a cancel.
 */
package com.belrifen.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Number picker popup: one wheel from min to max with a unit label. The choice is handed over
 * as its index from min (value - min), the way setNum(index, min, max) takes it (min may be negative).
 */
public class PickerViewNum {
    private final AlertDialog mDialog;
    private final NumberPicker mWheel;
    private final TextView mLabel;
    private int mMin;
    private OnNumSelectListener mNumSelectListener;
    private OnCancelListener mCancelListener;

    public PickerViewNum(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mWheel = new NumberPicker(context);
        // Stops the wheel's text field from taking focus, so no soft keyboard opens.
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel stores 0..(max − min), and this adds mMin back for display. With min −5 and
        // max 5 the wheel holds 0..10 and 0 is drawn as −5. It reads mMin at draw time, so a later
        // setNum changes the labels too.
        mWheel.setFormatter(value -> String.valueOf(mMin + value));
        mLabel = new TextView(context);
        row.addView(mWheel);
        row.addView(mLabel);
        mDialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mNumSelectListener != null) {
                        // Reports the wheel value, which is the index from min, not the number
                        // shown. Showing 3 with min −5 reports 8.
                        mNumSelectListener.onNumSelect(mWheel.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel())
                .setOnCancelListener(dialog -> onCancel())
                .create();
    }

    /** The wheel shows min to max and stands on min + index. */
    public void setNum(int index, int min, int max) {
        // NumberPicker does not accept a negative minimum, so the range is shifted to start at 0
        // and min is kept here for display.
        mMin = min;
        mWheel.setMinValue(0);
        mWheel.setMaxValue(max - min);
        mWheel.setValue(index);
        // Set after the range so the wheel stops at min and max instead of wrapping round.
        mWheel.setWrapSelectorWheel(false);
    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    public void setOnNumSelectListener(OnNumSelectListener numSelectListener) {
        mNumSelectListener = numSelectListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Both the Cancel button and a back press or outside tap arrive here, always with true.
     */
    private void onCancel() {
        if (mCancelListener != null) {
            mCancelListener.onCancelSelect(true);
        }
    }

    public interface OnNumSelectListener {
        void onNumSelect(int num);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean isCancel);
    }
}
