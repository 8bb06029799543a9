/*
 * Shows a dialog with two 0..99 wheels split by a dot, for a price with a whole part and a
 * two-digit decimal part. setPrice positions both wheels before showing. OK joins them into a
 * string such as "3.05" for the listener, despite the listener's time name. Cancel and back both
 * report a cancel.
 */
package com.belrifen.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Price picker popup (electricity price per kWh): a wheel for the whole part and one for the
 * decimals; OK hands over "whole.decimals", the way setPrice(whole, decimals) takes it.
 */
public class PickerViewPrice {
    private final AlertDialog mDialog;
    private final NumberPicker mWhole;
    private final NumberPicker mDecimals;
    private OnTimeSelectListener mSelectListener;
    private OnCancelListener mCancelListener;

    public PickerViewPrice(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mWhole = newWheel(context);
        mDecimals = newWheel(context);
        // Decimals are drawn with two digits, so 5 shows as 05 and reads as .05.
        mDecimals.setFormatter(value -> String.format("%02d", value));
        TextView point = new TextView(context);
        point.setText(".");
        row.addView(mWhole);
        row.addView(point);
        row.addView(mDecimals);
        mDialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mSelectListener != null) {
                        // Whole 0 and decimals 5 give "0.05"; whole 12 and decimals 50 give
                        // "12.50". The decimal part is padded the same way as on screen.
                        mSelectListener.onTimeSelect(mWhole.getValue() + "." + String.format("%02d", mDecimals.getValue()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel())
                .setOnCancelListener(dialog -> onCancel())
                .create();
    }

    /**
     * Both wheels get the same 0..99 range, so the largest price that can be picked is 99.99.
     */
    private static NumberPicker newWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Stops the text field inside the wheel from taking focus and opening the soft keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(99);
        return wheel;
    }

    public void setPrice(int whole, int decimals) {
        mWhole.setValue(whole);
        mDecimals.setValue(decimals);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener selectListener) {
        mSelectListener = selectListener;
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
     * The Cancel button and a back press or outside tap both end here, always passing true.
     */
    private void onCancel() {
        if (mCancelListener != null) {
            mCancelListener.onCancelSelect(true);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String price);
    }

    public interface OnCancelListener {
        void onCancelSelect(boolean isCancel);
    }
}
