/*
 * Loads the right, top and bottom enter and exit animations from the app's anim resources;
 * AnimationUtils.loadAnimation builds a new Animation on each call, so callers can configure,
 * start or cancel each result independently.
 */
package com.belrifen.home.tool;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belrifen.home.R;

public class IpcAnimUtils {

    /**
     * 右边淡入
     */
    public static Animation getRightInAnim(Context context) {
        // Any Context of the app works, since it is used only to reach resources.
        return AnimationUtils.loadAnimation(context, R.anim.ipc_right_in);
    }

    /**
     * 右边淡出
     */
    public static Animation getRightOutAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.ipc_right_out);
    }

    /**
     * 顶部淡入
     */
    public static Animation getTopInAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.ipc_top_in);
    }

    /**
     * 顶部淡出
     */
    public static Animation getTopOutAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.ipc_top_out);
    }

    /**
     * 底部淡入
     */
    public static Animation getBottomInAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.ipc_bottom_in);
    }

    /**
     * 底部淡出
     */
    public static Animation getBottomOutAnim(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.ipc_bottom_out);
    }
}
