package com.belrifen.home.tool;

import android.view.View;

/**
 * Turns a drop-down arrow: open (down to up) and back.
 */
public class CustomAnimation {
    private static final long DURATION = 200;

    public static void rotateAnimation(View view) {
        view.animate().rotation(180f).setDuration(DURATION).start();
    }

    public static void rotateBackAnimation(View view) {
        view.animate().rotation(0f).setDuration(DURATION).start();
    }
}
