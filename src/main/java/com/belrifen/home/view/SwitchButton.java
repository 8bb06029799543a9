/*
 * Text view used as a switch with three backgrounds: a spinning loading image while a change is
 * pending, then an on or an off image. Callers call onStart when a change begins, which disables
 * clicks. onFinish with the outcome re-enables them.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.belrifen.home.R;

public class SwitchButton extends AppCompatTextView {

    private int off;
    private int on;
    private int load;
    private Animation animation;

    private boolean isChecked;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        animation = AnimationUtils.loadAnimation(context, R.anim.switch_button);
        animation.setInterpolator(new LinearInterpolator());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        // Reads indices 2, 1 and 0 of the SwitchButton styleable, falling back to built-in
        // drawables when an attribute is absent.
        on = typedArray.getResourceId(2, R.drawable.ic_main_switch_on);
        off = typedArray.getResourceId(1, R.drawable.ic_main_switch_off);
        load = typedArray.getResourceId(0, R.drawable.ic_main_switch_load);
        typedArray.recycle();
    }

    public void onStart(boolean isOpen) {
        isChecked = isOpen;
        setBackgroundResource(load);
        startAnimation(animation);
        setEnabled(false);
    }

    public void onFinish(boolean isOpen) {
        isChecked = isOpen;
        if (isOpen) {
            setBackgroundResource(on);
        } else {
            setBackgroundResource(off);
        }
        clearAnimation();
        setEnabled(true);
    }

    /**
     * Goes through onFinish, so it also stops any loading animation and re-enables the view.
     */
    public void setChecked(boolean checked) {
        onFinish(checked);
    }

    public boolean isChecked() {
        return isChecked;
    }
}
