/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, which acts on a window
 * token or a focused view. Hiding can go through the activity's decor view, a given EditText, or
 * whichever view holds focus on a touch down. Showing and toggling first make the EditText
 * focusable and focused, because the input method attaches to the focused view.
 */
package com.belrifen.home.tool;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    private static final String TAG = "KeyBoardUtils";


    /**
     * Throwing here stops instantiation even through reflection, keeping the class static-only.
     */
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null when the window's decor has not been created yet; then there
        // is no token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /****
     * 隐藏键盘
     */
    public static void hideSoftInput(Context context, EditText editText) {
        editText.clearFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * 隐藏键盘，必须覆写onTouchEvent()
     * <p/>
     * Must override method {@code onTouchEvent(MotionEvent event)} of Activity
     * <pre>
     * public boolean onTouchEvent(MotionEvent event) {
     *     KeyboardUtils.clickBlankArea2HideSoftInput0(this, event);
     *     return super.onTouchEvent(event);
     * }
     * </pre>
     */
    public static void clickBlankArea2HideSoftInput0(Activity activity,
                                                     MotionEvent ev) {
        Log.i(TAG, "U should copy the following code.");
        // Acting only on ACTION_DOWN hides the keyboard once per tap rather than on every move
        // event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (v != null && v.getWindowToken() != null)
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 只打印提示日志
     */
    public static void clickBlankArea2HideSoftInput1() {
        Log.i("tips", "U should copy the following code.");
    }

    /****
     * 显示键盘
     */
    public static void showSoftInput(Context mContext, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /****
     * 切换键盘显示与隐藏
     */
    public static void toggleSoftInput(Context mContext, EditText editText) {
        // toggleSoftInput flips the keyboard's current state regardless of which view asked; the
        // focus steps make sure that when it opens it attaches to editText.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
