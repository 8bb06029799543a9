/*
 * Makes a light react to sound. DanceMusic records audio and calls onMusic with a level, which
 * moves the VoiceLineView and pushes a new random colour and random brightness, with the light
 * switched on, either over UDP in local mode or through RequestClient otherwise. The recorder is
 * created in inits, torn down and nulled in onPause, and rebuilt in onResume only when that field
 * is null. The view fields are filled in by MusicModelActivity_ViewBinding.
 */
package com.belrifen.home.activity.colorLight;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.service.DanceMusic;
import com.belrifen.home.view.VoiceLineView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicModelActivity extends BaseActivity implements DanceMusic.onDanceMusicListener, View.OnClickListener {
    /**
     * Package-visible so the generated binding class can assign them.
     */
    ImageView mIvlLeftGoBack;
    TextView mTvCenterTitle;
    ImageView mIvRightComplete;
    VoiceLineView mVoiceLine;

    private DeviceInfo mInfo;
    private WifiLightInfo mWifiLightInfo;
    private DanceMusic mMusic;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_music_model);
    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.light_music);
        mIvRightComplete.setVisibility(View.GONE);
    }

    @Override
    protected void inits() {
        // Both serialized extras must be present, since onMusic dereferences mWifiLightInfo on
        // every callback.
        mInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("esi_Device_Info");
        mWifiLightInfo = (WifiLightInfo) this.getIntent().getExtras().getSerializable("lightInfo");
        mMusic = new DanceMusic();
        mMusic.start();
        mMusic.setOnDanceMusicListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIvlLeftGoBack.setOnClickListener(this);
        // After onPause has nulled mMusic, this creates and starts a fresh recorder; otherwise the
        // one from inits keeps running.
        if (mMusic == null) {
            mMusic = new DanceMusic();
            mMusic.start();
            mMusic.setOnDanceMusicListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMusic != null) {
            // The recorder is stopped and the reference dropped, so onResume can tell it needs a
            // new one.
            mMusic.exit();
            mMusic.stopRecord();
            mMusic = null;
        }
    }

    @Override
    public void onMusic(int value) {
        mVoiceLine.setVolume(value);
        // Each callback gets a new random colour; the sound level only drives the on-screen line,
        // not the light.
        int mColor = togetsendnetColor(getlocalUseColor());
        Random random = new Random();
        // nextInt(200) gives a brightness from 0 to 199.
        int mBr = random.nextInt(200);
        mWifiLightInfo.getData().setColor(mColor);
        mWifiLightInfo.getData().setEffect(0);
        mWifiLightInfo.getData().setBr(mBr);
        mWifiLightInfo.getData().setSwitchx(1);
        if (Config.isLocalMode) {
            // Passes an empty string as the address argument, and ignores both outcomes.
            UdpUtilsControl.controlLight(mWifiLightInfo, "", new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                }

                @Override
                public void onError() {
                }
            });
        } else {
            RequestClient.setlightAlwaysOnAndColor(mContext, mWifiLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject res) throws JSONException {

                }
            });
        }


    }

    /**
     * Packs random channels as 0x01RRGGBB: bit 24 is set, then red, green and blue fill bits
     * 16–23, 8–15 and 0–7. For example, R=255, G=16, B=0 gives 0x01FF1000.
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
     * Color.red/green/blue read back the same three bytes, and the value is rebuilt with bit 24
     * set, so 0x01FF1000 comes out unchanged.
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
            if (mMusic != null)
                mMusic.stopRecord();
            MusicModelActivity.this.onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        // Recording is stopped here as well, so the system back key ends it the same way as the
        // title bar button.
        super.onBackPressed();
        if (mMusic != null)
            mMusic.stopRecord();
    }
}
