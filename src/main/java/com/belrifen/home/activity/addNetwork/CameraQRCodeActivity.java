/*
 * Shows a QR code that carries the Wi-Fi name, password and a stored camera id, so that a camera
 * can read the network settings from the screen. onCreate raises the window brightness, reads the
 * SSId and wifi_pwd extras and the saved camera_UId, and builds the payload with api.BuildMessage.
 * Drawing waits until the image view has been laid out, and then createQRImage encodes the payload
 * at the smaller of the view's two sides. The next button forwards the same values to
 * SearchDeviceActivity, the help text opens a popup, and back returns to
 * ChooseSmartDeviceActivity.
 */
package com.belrifen.home.activity.addNetwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.Tone.api;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.view.MyTitleBar;

import java.util.Hashtable;

public class CameraQRCodeActivity extends BaseActivity {
    /**
     * ssid and pwd come from the launching intent and cameraId from preferences, and onClick sends
     * all three on to the search screen.
     */
    private String ssid;
    private String pwd;
    private String cameraId;

    /**
     * Assigned by CameraQRCodeActivity_ViewBinding, which also sends clicks on showMeTv and nextBt
     * to onClick; mQrImg must be bound by the time onCreate reads it.
     */
    ImageView mQrImg;
    MyTitleBar myTitleBar;
    TextView showMeTv;
    TextView nextBt;

    /**
     * Kept so showMe can dismiss a popup that is still showing before it builds a new one, and so
     * the popup's OK button can close it.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //亮屏
        setLight(mContext, 255);
        // A missing preference falls back to an empty string, and the null check below still
        // covers a stored null.
        cameraId = (String) Preferences.getParam(mContext, "camera_UId", "");
        // getExtras returns null when the activity starts without extras, so this screen needs
        // SSId and wifi_pwd in its intent.
        Bundle extras = getIntent().getExtras();
        ssid = extras.getString("SSId");
        pwd = extras.getString("wifi_pwd");
        String json = api.BuildMessage(ssid, pwd, cameraId != null ? cameraId : "");
        // The view has no size until layout, so encoding waits for the first global layout pass.
        ViewTreeObserver vto = mQrImg.getViewTreeObserver();
        final String finalJson = json;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that later layout passes do not encode the code again and
                // replace the bitmap.
                mQrImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width;
                boolean qr = false;
                // Uses the smaller side so the square code fits. qr is true when the view is not
                // narrower than it is tall; for example, 600x400 gives width 400 and qr true.
                if (mQrImg.getWidth() < mQrImg.getHeight()) {
                    width = mQrImg.getWidth();
                } else {
                    width = mQrImg.getHeight();
                    qr = true;
                }

                createQRImage(finalJson, width, qr, mQrImg);
            }
        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_camera_qrcode);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        //设置标题和左侧按钮的图片和事件
        myTitleBar.initViewsVisible(true, false, false, false, false, true);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setRightIcon(R.drawable.refresh);
        myTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Passes the network values on, with the camera id as sn and isCamera set to true.
            case R.id.camera_next_bt:
                Bundle bundle = new Bundle();
                bundle.putString("SSId", ssid);
                bundle.putString("wifi_pwd", pwd);
                bundle.putString("sn", cameraId);
                bundle.putBoolean("isCamera",true);
                startActivity(SearchDeviceActivity.class, bundle);
                break;
            case R.id.show_me_tv:
                showMe();
                break;
        }
    }

    /**
     * Encodes url into a square QR bitmap of about widthPix pixels per side. vip selects medium
     * error correction and otherwise high. A WriterException is only printed, which leaves img
     * unchanged.
     */
    public void createQRImage(String url, final int widthPix, boolean vip, ImageView img) {
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        if (vip) {
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        } else {
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        }
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone keeps the code as large as possible inside the square.
        hst.put(EncodeHintType.MARGIN, 1);
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, widthPix, widthPix, hst);

            // The size is read back from the matrix because it can differ from widthPix.
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // Cells that are never set stay 0, which is fully transparent in ARGB, so light
            // modules show whatever is behind the view.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: cell (x, y) goes to y*width+x, so (3, 2) in a 400-wide
                        // matrix goes to 803.
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            img.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any popup that is showing, then inflates a new focusable popup, centers it over
     * the window, and dims the background to half until the popup closes.
     */
    private void showMe() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = new RelativeLayout(this);
        View view = mLayoutInflater.inflate(R.layout.popup_window_camera,layout, false);
        TextView tv=view.findViewById(R.id.camera_ok);
        tv.setOnClickListener(v -> mPopupWindow.dismiss());

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(nextBt, Gravity.CENTER, 0, 0);
        // The dismiss listener restores full opacity however the popup is closed.
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        backgroundAlpha(0.5f);
    }

    /**
     * Maps 0..255 onto the window's 0..1 brightness, so 255 gives 1.0 and 128 gives about 0.502;
     * only this window is affected.
     */
    private void setLight(Activity act, int percent) {
        WindowManager.LayoutParams localLayoutParams = act.getWindow().getAttributes();
        localLayoutParams.screenBrightness = percent * (1f / 255f);
        act.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Finishes this screen and brings ChooseSmartDeviceActivity forward; CLEAR_TOP removes the
     * screens above it and SINGLE_TOP reuses an existing instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(mContext, ChooseSmartDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        defaultFinish();
    }
}
