/*
 * Builds a small recording dialog in code and switches what it shows. showRecordingDialog creates
 * the window with an icon above a horizontal level bar, and recording, wantToCancel and tooShort
 * swap the icon and show or hide the bar. Every state method and updateVoiceLevel acts only while
 * the dialog is showing, so calls before showRecordingDialog or after dimissDialog do nothing.
 * dimissDialog drops the dialog, so the next recording needs showRecordingDialog again.
 */
package com.belrifen.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The dialog shown while a voice clip is recorded: a microphone with the voice level (1-7),
 * a cross when releasing would cancel, a warning when the clip was too short.
 */
public class DialogManager {
    private static final int MAX_LEVEL = 7;

    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ProgressBar mLevel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels; e.g. at density 2.0 the padding is 48 px and the level bar
        // below is 192 px wide.
        int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(mContext);
        mLevel = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mLevel.setMax(MAX_LEVEL);
        layout.addView(mIcon);
        layout.addView(mLevel, new LinearLayout.LayoutParams(padding * 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(layout);
        mDialog.show();
        // Starts in the recording state, so the microphone icon and the level bar appear at once.
        recording();
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
            mLevel.setVisibility(ProgressBar.VISIBLE);
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            mLevel.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_dialog_alert);
            mLevel.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /** level from 1 to 7 */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // With the max set to 7, level 7 fills the bar and level 3 fills three sevenths of it.
            mLevel.setProgress(level);
        }
    }
}
