/*
 * Turns phone shakes into colour changes on a light. inits reads the device and light info, plays
 * a GIF background with Glide, and starts a ShakeListener. Each onShake sets a random colour with
 * effect 0 and sends it over UDP to the device IP in local mode, or through RequestClient behind a
 * progress dialog otherwise. onPause stops the listener and sets mShakePaused, and onResume
 * restarts it only when that flag is set.
 */
package com.belrifen.home.activity.colorLight;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.ShakeListener;
import com.belrifen.home.view.CustomProgressDialog;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeModelActivity extends BaseActivity implements ShakeListener.OnShakeListener, View.OnClickListener {
    ImageView mIvlLeftGoBack;
    TextView mTvCenterTitle;
    ImageView mIvRightComplete;
    ImageView mIvGif;
    private ShakeListener mShakeListener;
    private DeviceInfo mInfo;
    private WifiLightInfo mLightInfo;
    private CustomProgressDialog mProgressDialog;
    /**
     * True only after onPause has stopped the listener, so the first onResume does not start it a
     * second time after inits.
     */
    private boolean mShakePaused;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_shake_model);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.shake);
        mIvRightComplete.setVisibility(View.GONE);
    }

    @Override
    protected void inits() {
        mInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("esi_Device_Info");
        mLightInfo = (WifiLightInfo) this.getIntent().getExtras().getSerializable("lightInfo");
        Glide.with(getApplicationContext())
                .load(R.drawable.shake_bg1)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mIvGif);

        mProgressDialog = new CustomProgressDialog(mContext);
        mShakeListener = new ShakeListener(getApplication());
        onpenshake();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shake callback is set on every resume, so it is in place whenever the listener is
        // running.
        mShakeListener.setOnShakeListener(this);
        mIvlLeftGoBack.setOnClickListener(this);
        if (mShakePaused) {
            mShakePaused = false;
            onpenshake();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakePaused = true;
        }
    }

    private void onpenshake() {
        mShakeListener.start();
    }

    @Override
    public void onShake() {
        // The dialog is used only in remote mode and is closed in onResponse; the isShowing check
        // stops rapid shakes from showing it again while a request is pending.
        if (!Config.isLocalMode) {
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }
        // Unlike music mode, brightness and switch state are not touched, so the values already in
        // mLightInfo are sent again.
        int mColor = togetsendnetColor(getlocalUseColor());
        mLightInfo.getData().setColor(mColor);
        mLightInfo.getData().setEffect(0);
        if (Config.isLocalMode) {
            // Sends to the IP stored in the device info and ignores both outcomes.
            UdpUtilsControl.controlLight(mLightInfo, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                }

                @Override
                public void onError() {
                }
            });
        } else {
            RequestClient.setlightAlwaysOnAndColor(mContext, mLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject res) throws JSONException {
                    mProgressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Builds 0x01RRGGBB from three random channels; for example, R=18, G=52, B=86 gives
     * 0x01123456.
     */
    private int getlocalUseColor() {
        int mR, mG, mB;
        Random random = new Random();
        mR = random.nextInt(256);
        mG = random.nextInt(256);
        mB = random.nextInt(256);
        int mColor = 0;
        mColor = mColor | 1 << 24;
        mColor = mColor | mR << 16;
        mColor = mColor | mG << 8;
        mColor = mColor | mB;
        return mColor;
    }

    /**
     * Re-extracts the red, green and blue bytes and repacks them with bit 24 set, so 0x01123456
     * maps to itself.
     */
    private int togetsendnetColor(int color) {
        int mRed = Color.red(color);
        int mGreen = Color.green(color);
        int mBlue = Color.blue(color);
        int mColor = 1 << 24;
        mColor = mColor | mRed << 16;
        mColor = mColor | mGreen << 8;
        mColor = mColor | mBlue;
        return mColor;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivlLeftGoBack) {
            if (mShakeListener != null)
                mShakeListener.stop();
            ShakeModelActivity.this.onBackPressed();

        }
    }

    @Override
    public void onBackPressed() {
        // Also stops the listener when leaving by the system back key, matching the title bar back
        // button.
        super.onBackPressed();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }
}
