/*
 * Builds a bottom-anchored menu dialog in code. builder() creates the dialog and its vertical list
 * once; addSheetItem queues rows; show() lays out the queued rows plus a trailing cancel row.
 * Callers must run builder() before setCancelable, setCanceledOnTouchOutside or show(), since
 * those use the dialog and list it creates. Every row, the cancel row included, closes the dialog
 * when tapped.
 */
package com.belrifen.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: the items added, then a cancel item.
 * new ActionSheetDialog(ctx).builder().addSheetItem(text, color, listener)...show()
 */
public class ActionSheetDialog {
    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;
    private final List<TextView> mItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Only the first call builds anything; later calls return the same dialog. The window is
     * transparent, pinned to the bottom and full width, so only the white list shows.
     */
    public ActionSheetDialog builder() {
        if (mDialog == null) {
            mContent = new LinearLayout(mContext);
            mContent.setOrientation(LinearLayout.VERTICAL);
            mContent.setBackgroundColor(Color.WHITE);
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mContent);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** which given to the listener: 1 for the first item added, 2 for the second... */
    public ActionSheetDialog addSheetItem(String strItem, int color, final OnSheetItemClickListener listener) {
        // Numbered from the rows queued so far: the first call gives 1, the third gives 3. The
        // number is captured now, so the listener always receives the row's position.
        final int which = mItems.size() + 1;
        TextView item = newItem(strItem, color);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(which);
            }
            // Runs after the listener, so the dialog closes whether or not a listener was given.
            mDialog.dismiss();
        });
        mItems.add(item);
        return this;
    }

    public void show() {
        // Clearing first lets show() run again without adding the rows and the cancel row twice.
        mContent.removeAllViews();
        for (TextView item : mItems) {
            mContent.addView(item);
        }
        // The cancel row is made fresh on each show and always sits last, below every added row.
        TextView cancel = newItem(mContext.getString(android.R.string.cancel), Color.GRAY);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        mContent.addView(cancel);
        mDialog.show();
    }

    private TextView newItem(String text, int color) {
        TextView item = new TextView(mContext);
        // 16 dp in pixels: at density 2.0 this is 32 px of padding on each side.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(18);
        item.setText(text);
        item.setTextColor(color);
        return item;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
