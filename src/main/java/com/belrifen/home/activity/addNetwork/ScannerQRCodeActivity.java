/*
 * Drives a camera scanning screen that reads a code and hands a device serial on to the next step.
 * getLayout sets up the shared CameraManager and an inactivity timer. onResume opens the camera,
 * either at once when the preview surface already exists or later from surfaceCreated, and
 * initCamera builds the CaptureActivityHandler that reports decoded text to handleDecode.
 * handleDecode accepts only text that Config.isBelrifenDevice approves, then either returns the
 * serial to the caller or opens the next setup screen; other text restarts decoding. onPause stops
 * the handler and closes the camera driver, so each resume reopens it.
 */
package com.belrifen.home.activity.addNetwork;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.DensityUtils;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;

/**
 * 扫一扫界面
 */
public class ScannerQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Result code passed to setResult when the scan was started with the isCamera extra; the
     * serial travels under the key sn.
     */
    public static final int SCANNER_RESULT_CODE = 1001;

    /**
     * Created in initCamera after the camera driver opens, and quit and set to null in onPause, so
     * each resume builds a new one.
     */
    private CaptureActivityHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Reset to null, with characterSet, on every resume, so the handler is always built with null
     * formats and character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    TextView mipcaBackTv;
    TextView mipcaFlashTv;
    SurfaceView surfaceView;
    ViewfinderView viewfinderView;
    public boolean isFlashOpen = false;//闪光灯是否打开
    private TextView mMipcaFlashing;
    private CustomDialog mCustomDialog;
    /**
     * Read from the isCamera extra; true makes handleDecode return the serial through setResult
     * instead of starting the next screen.
     */
    private boolean isCameraActivity;//点击是否是相机页面点击的


    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = mediaPlayer -> mediaPlayer.seekTo(0);


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scann_qrcode);
        // 初始化 CameraManager
        CameraManager.init(this, DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this));
        mMipcaFlashing = (TextView) findViewById(R.id.mipca_flash_tv);
        // Starts false so the first onResume registers the surface callback rather than opening
        // the camera before a surface exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        Intent intent = getIntent();
        if (intent != null) {
            isCameraActivity = intent.getBooleanExtra("isCamera", false);
        }
    }
 @Override
    protected void setTitleBar() {

    }

    @Override
    protected void inits() {

    }

    void showCamera() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks the camera permission and requests it, possibly after a rationale toast, when it
        // is not held; the camera itself is opened from onResume, not from this check.
        ScannerQRCodeActivityPermissionsDispatcher.showCameraWithCheck(this);
    }

    /**
     * Cleared by verifyCameraPermissions when opening the camera throws, and set again after a
     * successful open; onClick ignores flash taps while it is false.
     */
    private boolean notPermissions = true;

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (isFlashOpen) {//如果关闭界面再回到该界面，将闪光灯关闭
            isFlashOpen = false;
            mMipcaFlashing.setBackgroundResource(R.drawable.flash_open_selector);
            mMipcaFlashing.setText(R.string.open);
        }
        // Dismisses a permission dialog left from an earlier failed open, so a retry on resume
        // does not stack a second one.
        if (mCustomDialog != null) {
            if (mCustomDialog.isShowing()) {
                mCustomDialog.dismiss();
            }
        }
        if (hasSurface) {
            initCamera(surfaceHolder); //camera是否被占用，正常就初始化开启
        } else {
            
            // Makes surfaceCreated open the camera once the surface is ready;
            // SURFACE_TYPE_PUSH_BUFFERS matters for camera preview only on old Android versions
            // and is ignored on newer ones.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // Beep and vibration are re-enabled on every resume; initBeepSound builds the player only
        // once because it checks for an existing one.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioService.getRingerMode();
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops the decode loop before the camera closes, and dropping the handler makes the
            // next initCamera create a fresh one.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver(); //关闭摄像头，防止占用
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 处理扫描结果
     **/
    public void handleDecode(Result result) {
        // A decode counts as activity, so the inactivity timer restarts.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();//播放扫到成功之后的声音
        String resultString = result.getText();
        ILogger.i("扫描到的数据=====" + resultString);
        // Empty text restarts decoding and shows a short toast; text that Config.isBelrifenDevice
        // rejects restarts decoding silently.
        if (!"".equals(resultString)) {
            if (Config.isBelrifenDevice(resultString)) {
                if (resultString.contains("_")) {
                    // Splits on a literal underscore; for example "ABC_XYZ" gives info[0] "ABC"
                    // and info[1] "XYZ", and only these two parts are used.
                    String[] info = resultString.split(Pattern.quote("_"));
                    if (info[1].equals("admin")) {
                        // Replaces the serial "admin" with the fixed prefix followed by a value
                        // from 100 to 199, because Math.random()*100 cast to int gives 0 to 99.
                        info[1] = "CMW1010060000" + (100 + (int) (Math.random() * 100));
                    }
                    // Both parts are saved under camera_UId and camera_SN before either branch, so
                    // they are stored whether the serial goes to the caller or to
                    // ConnectWlanActivity.
                    Preferences.setParam(mContext, "camera_UId", info[0]);
                    Preferences.setParam(mContext, "camera_SN", info[1]);
                    if (isCameraActivity) {
                        Intent intent = new Intent();
                        intent.putExtra("sn", info[1]);
                        setResult(SCANNER_RESULT_CODE, intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("sn", info[1]);
                        startActivity(ConnectWlanActivity.class, bundle);
                    }
                } else {
                    // Without an underscore the whole text is used as the serial and sent to
                    // AddNetWorkActivity, and nothing is written to preferences.
                    Bundle bundle = new Bundle();
                    bundle.putString("sn", resultString);
                    startActivity(AddNetWorkActivity.class, bundle);
                }
                // Runs after any accepted result, so the scanner closes once it has handed off a
                // serial.
                finish();
            } else {
                handler.restartPreviewAndDecode();
            }
        } else {
            handler.restartPreviewAndDecode();
            Toast.makeText(this, R.string.Scan_failed, 0).show();
        }
    }

    /**
     * An IOException from openDriver leaves the screen without a preview, while a RuntimeException
     * is treated as a missing permission and shows the dialog. Only a successful open clears the
     * failure flag and creates the decode handler, once per handler lifetime.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            verifyCameraPermissions();
            return;
        }
        notPermissions = true;
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * Marks the camera as unavailable for flash taps and shows a one-button dialog, which onResume
     * dismisses if it is still showing.
     */
    private void verifyCameraPermissions() {
        notPermissions = false;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.not_camera_Permissions);
        builder.setNegativeButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        mCustomDialog = builder.create();
        mCustomDialog.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated again.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while paused or before the camera has opened.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Built once and reused; if loading the sound fails with an IOException the player is
        // dropped, so playBeepSoundAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The completion listener rewinds to position 0 so the same prepared player can beep
            // again on the next scan.
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // BEEP_VOLUME 0.10 sets both left and right channels to a tenth of full volume.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mipca_back_tv: //返回按钮
                onBackPressed();
                break;
            case R.id.mipca_flash_tv:
                // Flash taps do nothing after the camera failed to open.
                if (!notPermissions) return;
                // Only asks CameraManager to switch the flash; isFlashOpen and the label are
                // updated in controlFlash, not here.
                if (isFlashOpen) {
                    CameraManager.get().closeCameraFlash(handler);
                } else {
                    CameraManager.get().openCameraFlash(handler);
                }
                break;
        }
    }

    /**
     * Records the new flash state and updates the button: with sWitchX 0 only an open state
     * changes it, to the close label, otherwise only a closed state changes it, to the open label.
     * For example (true, 0) shows close, (false, 1) shows open, and (true, 1) or (false, 0) leave
     * the button as it is.
     */
    public void controlFlash(boolean isOpen, int sWitchX) {
        ILogger.d("isOpen==" + isOpen + "===sWitchX===" + sWitchX);
        isFlashOpen = isOpen;
        if (sWitchX == 0) {
            if (isOpen) {
                mMipcaFlashing.setText(R.string.close);
                mMipcaFlashing.setBackgroundResource(R.drawable.flash_close_selector);
            }
        } else {
            if (!isOpen) {
                mMipcaFlashing.setBackgroundResource(R.drawable.flash_open_selector);
                mMipcaFlashing.setText(R.string.open);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the result to showCamera, showNeverAskForCamera or
        // showDeniedForCamera.
        ScannerQRCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows the rationale toast and then asks for the permission again through the request.
     */
    void showRationaleForCamera(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    void showDeniedForCamera() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    void showNeverAskForCamera() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }
}
