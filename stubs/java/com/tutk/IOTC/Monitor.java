/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): the video view. It takes the frames Camera
 * draws for the attached channel and paints the latest one over its whole area (in onDraw, so it also shows in
 * screenshots); a tap goes to the MonitorClickListener. */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView implements IMonitor {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private Camera mCamera;
    private int mChannel;
    private volatile Bitmap mFrame;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void enableDither(boolean dither) {
        mPaint.setDither(dither);
    }

    @Override
    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        setOnClickListener(v -> listener.OnClick());
    }

    @Override
    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        mCamera = camera;
        mChannel = avChannel;
        camera.attach(avChannel, this);
    }

    @Override
    public void deattachCamera() {
        if (mCamera != null) {
            mCamera.detach(mChannel, this);
            mCamera = null;
        }
    }

    /** Called by Camera on its SDK thread. */
    void show(Bitmap frame) {
        mFrame = frame;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap frame = mFrame;
        if (frame != null) {
            mDst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, mDst, mPaint);
        }
    }
}
