/*
 * An ImageView under its own type, made from layout XML, with no behaviour added.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 音乐播放/暂停按钮
 */
public class CircleProgressButton extends ImageView {

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
