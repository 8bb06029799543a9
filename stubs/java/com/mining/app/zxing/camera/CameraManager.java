/* Stand-in for the com.mining.app.zxing QR scanner's camera (not served by any registry): opens the back camera
 * (android.hardware.Camera) into the preview surface, hands preview frames to the decoder and switches the torch.
 * On a host without a camera, the system property belrifen.qr.image names a picture file that stands in for what
 * the camera sees: no camera is opened and each frame asked for is that file, at most two a second. */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.mining.app.zxing.decoding.CaptureActivityHandler;

import java.io.IOException;

public final class CameraManager {
    public static final String IMAGE_PROPERTY = "belrifen.qr.image";
    private static final long FILE_FRAME_INTERVAL_MS = 500;

    private static CameraManager cameraManager;
    private Camera camera;
    private boolean previewing;
    private long nextFileFrame;

    public static void init(Context context, int screenWidth, int screenHeight) {
        if (cameraManager == null) cameraManager = new CameraManager();
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null || System.getProperty(IMAGE_PROPERTY) != null) return;
        camera = Camera.open();
        if (camera == null) throw new IOException("no back-facing camera");
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Sends the next frame to handler as message what: obj is a LuminanceSource, or the picture file's path. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            if (previewing) camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false)).sendToTarget();
            });
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) return;
        long at = Math.max(SystemClock.uptimeMillis(), nextFileFrame);
        nextFileFrame = at + FILE_FRAME_INTERVAL_MS;
        handler.sendMessageAtTime(handler.obtainMessage(what, path), at);
    }

    public void openCameraFlash(Handler handler) {
        setTorch(true, handler, 0);
    }

    public void closeCameraFlash(Handler handler) {
        setTorch(false, handler, 1);
    }

    private void setTorch(boolean on, Handler handler, int asked) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
        if (handler != null) handler.obtainMessage(CaptureActivityHandler.FLASH, on ? 1 : 0, asked).sendToTarget();
    }
}
