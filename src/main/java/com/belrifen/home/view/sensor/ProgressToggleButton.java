/*
 * Toggle button drawn from two bitmaps scaled into a centered square. When the user checks it, a
 * Handler runnable raises degree by 7 on each post, and onDraw shows the off bitmap with a white
 * pie wedge sweeping clockwise from the top. Once degree passes 360, the runnable sets isOk and
 * the next draw shows the on bitmap and resets. Unchecking, or calling setStopRotate(true),
 * cancels the runnable and sets degree back to 0.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.belrifen.home.R;

public class ProgressToggleButton extends ToggleButton {

    private Bitmap onBit, offBit;
    private Paint mPaint;
    private int mCx, mCy;
    /**
     * Sweep of the progress wedge in degrees; 0 means no sweep is shown.
     */
    private int degree;
    /**
     * isOk marks a finished sweep for onDraw to consume; isStopRotate is a one-shot cancel request
     * that onDraw clears.
     */
    private boolean isStopRotate, isOk;
    private onCheckChangesListener listener;
    private RectF bgRectF;

    public interface onCheckChangesListener {
        void onChechkChanges(boolean isChecked);
    }

    public ProgressToggleButton(Context context) {
        super(context);
        init(context, null);
    }


    public ProgressToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private Handler mHandler = new Handler();
    /**
     * Reposts itself with a 1 ms delay until degree reaches 360. After 52 steps degree is 364, and
     * the next run sets isOk instead of reposting.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (degree < 360) {
                degree += 7;
                mHandler.postDelayed(this, 1);
            } else if (degree >= 360) {
                isOk = true;
            }
            postInvalidate();
        }
    };

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressToggleButton);

        // Attribute index 1 is the on image and index 0 the off image, each with a drawable
        // default.
        int srcBtn = a.getResourceId(1, R.drawable.ic_lighting_on);
        int disBtn = a.getResourceId(0, R.drawable.ic_lighting_off);
        a.recycle();

        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        onBit = BitmapFactory.decodeResource(getResources(), srcBtn);
        offBit = BitmapFactory.decodeResource(getResources(), disBtn);

        setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // Only changes made by a press notify the listener and start the sweep. When a
                    // listener is set, a change made with setChecked returns here without a
                    // redraw.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    listener.onChechkChanges(isChecked);
                    if (isChecked) {
                        mHandler.post(mRunnable);
                    }
                }
                postInvalidate();
            }
        });

    }

    /**
     * bgRectF is the largest square centered in the measured size; for example, 200x120 gives a
     * 120-pixel square from x=40 to x=160.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > height) {
            bgRectF = new RectF((width - height) / 2, 0, (width - height) / 2 + height, height);
        } else {
            bgRectF = new RectF(0, (height - width) / 2, width, (height - width) / 2 + width);
        }

        mCx = width / 2;
        mCy = height / 2;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // On a finished sweep the runnable is removed and degree reset, so the checked branch
        // below draws the on bitmap.
        if (isOk) {
            canvas.drawBitmap(onBit, null, bgRectF, null);
            isOk = false;
            mHandler.removeCallbacks(mRunnable);
            degree = 0;
        }

        if (isChecked()) {

            if (degree == 0) {
                canvas.drawBitmap(onBit, null, bgRectF, null);
            } else {
                canvas.drawBitmap(offBit, null, bgRectF, null);
                // A start angle of 270 is the top of the oval in Canvas terms, so the wedge grows
                // clockwise from twelve o'clock.
                canvas.drawArc(bgRectF, 270f, degree, true, mPaint);
            }

        } else {

            mHandler.removeCallbacks(mRunnable);
            degree = 0;
            canvas.drawBitmap(offBit, null, bgRectF, null);
        }

        if (isStopRotate) {
            mHandler.removeCallbacks(mRunnable);
            degree = 0;
            canvas.drawArc(bgRectF, 270f, 0f, true, mPaint);
            isStopRotate = false;
        }


    }

    public boolean isStopRotate() {
        return isStopRotate;
    }

    /**
     * Setting true takes effect on the next draw, which cancels the sweep and clears the flag.
     */
    public void setStopRotate(boolean isStopRotate) {
        this.isStopRotate = isStopRotate;
        postInvalidate();
    }

    public void setOnCheckChangesListener(onCheckChangesListener onCheckChangesListener) {
        listener = onCheckChangesListener;
    }

}
