/* Stand-in for the com.mining.app.zxing QR scanner's decode loop (not served by any registry): asks CameraManager for
 * frames, decodes them with the real zxing core (MultiFormatReader) on a background thread and hands each Result to
 * the activity's handleDecode; a frame without a code leads to the next frame. Also tells the activity the torch state. */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belrifen.home.activity.addNetwork.ScannerQRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * The constructor sets the hints, starts the decode thread and the preview, and asks for the first
 * frame. decode runs on that thread, turning a file path or luminance source into a Result, and
 * posts DECODED or DECODE_FAILED back to the main looper. A failure asks for the next frame. A
 * success asks for none, so scanning pauses until restartPreviewAndDecode is called again.
 * quitSynchronously stops the preview, ends the thread and drops any results not yet handled.
 */
public final class CaptureActivityHandler extends Handler {
    /** arg1: 1 = torch on, 0 = off; arg2: 0 = opening was asked, 1 = closing was asked. */
    public static final int FLASH = 1;
    private static final int DECODE = 2, DECODED = 3, DECODE_FAILED = 4;

    private final ScannerQRCodeActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;

    public CaptureActivityHandler(ScannerQRCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODED:
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
            case FLASH:
                activity.controlFlash(message.arg1 == 1, message.arg2);
                break;
        }
    }

    public void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
        }
        removeMessages(DECODED);
        removeMessages(DECODE_FAILED);
    }

    /** On the decode thread. */
    private boolean decode(Message message) {
        Result result = null;
        LuminanceSource source = message.obj instanceof String ? fileSource((String) message.obj) : (LuminanceSource) message.obj;
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException ignored) {
            } finally {
                reader.reset();
            }
        }
        if (result != null) obtainMessage(DECODED, result).sendToTarget();
        else sendEmptyMessage(DECODE_FAILED);
        return true;
    }

    private static LuminanceSource fileSource(String path) {
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) return null;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }
}
