/*
 * Screen that switches a Wi-Fi light between effects and shows the active one with on/off icons.
 * inits takes the light from the arguments, the device from the host activity and a one-shot
 * location. Each onResume rechecks the location providers, clears the effect flags and reads the
 * light's current effect, over UDP when Config.isLocalMode is set and through RequestClient
 * otherwise. A tap on the cycle, flicker, strobe or daylight icon resets every icon; the matching
 * open method then flips its flag, sends the effect code or 0 for off, and sets the icon and the
 * shared Config.WIFI_LIGHT_MODE from the reply. Shake and music taps open their own screens.
 */
package com.belrifen.home.fragment.colorlight;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.colorLight.MusicModelActivity;
import com.belrifen.home.activity.colorLight.ShakeModelActivity;
import com.belrifen.home.activity.colorLight.SmartLightActivity;
import com.belrifen.home.activity.colorLight.SunLightActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.service.DanceMusic;
import com.belrifen.home.tool.LocationUtils;
import com.belrifen.home.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：效果界面
 */

public class EffectsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each effect has a row layout and an icon. An icon drawable ending in 1 shows off and one
     * ending in 2 shows on, and clearChooseUI puts all of them back to 1. inits dereferences these
     * views, so they must be bound before it runs.
     */
    LinearLayout mDaylightLl;
    ImageView mDaylightIv;
    LinearLayout mMusicLl;
    ImageView mMusicIv;
    LinearLayout mCycleLl;
    ImageView mCycleIv;
    LinearLayout mFlickerLl;
    ImageView mFlickerIv;
    LinearLayout mStrobeLl;
    ImageView mStrobeIv;
    LinearLayout mShakeLl;
    ImageView mShakeIv;
    /**
     * Container of the daylight row; inits hides it for strips and RGB bulbs.
     */
    RelativeLayout mDayLightRl;


    /**
     * Light state handed to the control calls and child screens. Each successful state read
     * replaces it, so the object passed on is whatever the last reply held.
     */
    private WifiLightInfo mLightInfo;
    /**
     * Set from the light's effect in inits and to 1 or 0 by openDayLight. Only the daylight row
     * tap reads it, and the onResume refresh leaves it unchanged.
     */
    private int mEffect;//当前效果
    /**
     * Per-effect on flags for this screen. Each open method clears the other three before toggling
     * its own, so at most one is true after a tap. onResume sets all four false, and the refresh
     * then sets the one matching effects 2 to 4.
     */
    private boolean isdayLight = false;
    /**
     * Written only by wifiControlEffectSuccess after a confirmed daylight switch.
     */
    private boolean isEffect = false;
    private boolean isFlicker = false;
    private boolean iscycle = false;
    private boolean isstrobe = false;
    private double[] cs = new double[]{14, 50};
    private double[] da = new double[]{12.6f, 55.7f};
    private double[] de = new double[]{13.4f, 52.5f};
    private double[] en = new double[]{122.3f, 47.6f};
    private double[] es = new double[]{-3.5f, 40.4f};
    private double[] fr = new double[]{2.3f, 48.9f};
    private double[] it = new double[]{12.5f, 41.9f};
    private double[] ko = new double[]{127, 37.5f};
    private double[] mn = new double[]{106.9f, 47.9f};
    private double[] ru = new double[]{37.6f, 55.8f};
    private double[] tr = new double[]{32.8f, 39.9f};
    private double[] uk = new double[]{30.5f, 50.5f};
    private double[] zh = new double[]{116.4f, 39.9f};
    /**
     * These stay 0 when inits finds no location; openDayLight sends them scaled by 100.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private LocationUtils mLocationUtils;
    /**
     * True when either the GPS or the network provider is enabled. It is refreshed on every
     * onResume and must be true before the daylight icon sends anything.
     */
    private boolean mIsopenGPSandNET;
    private DeviceInfo mInfo;
    private CustomProgressDialog mProgressDialog;
    /**
     * Created in inits; clearChooseUI stops its recording on every effect tap.
     */
    private DanceMusic mMusic;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the fragment machinery adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_effects, container, false);
    }

    /**
     * Runs the one-time setup. The arguments must carry the light under "wifiLightInfo", and the
     * host must be a SmartLightActivity or the cast throws ClassCastException.
     */
    @Override
    protected void inits() {

        mLightInfo = (WifiLightInfo) getArguments().getSerializable("wifiLightInfo");
        mProgressDialog = new CustomProgressDialog(mContext);
        mInfo = ((SmartLightActivity) getActivity()).getDeviceInfo();
        mMusic = new DanceMusic();
        // mEffect starts from the passed light's effect; when that effect is 1, the daylight row
        // opens SunLightActivity right away.
        if (mLightInfo != null) {
            mEffect = mLightInfo.getData().getEffect();
        }
        // The serial decides the device type. Strips and RGB bulbs get the daylight row set to
        // INVISIBLE, which hides it but keeps its space in the layout.
        int deviceType = DeviceUtil.Companion.getDeviceType(mLightInfo.getSn());
        if (deviceType == DeviceType.SMART_STRIP || deviceType == DeviceType.SMART_BULB_RGB) {
            mDayLightRl.setVisibility(View.INVISIBLE);
        } else {
            mDayLightRl.setVisibility(View.VISIBLE);

        }

        //添加点击事件
        mDaylightLl.setOnClickListener(this);
        // Shake and music react to icon and row alike, the daylight icon and row do different
        // things, and cycle, flicker and strobe react only to their icons.
        mDaylightIv.setOnClickListener(this);
        mShakeIv.setOnClickListener(this);
        mFlickerIv.setOnClickListener(this);
        mStrobeIv.setOnClickListener(this);
        mMusicIv.setOnClickListener(this);
        mCycleIv.setOnClickListener(this);
        mShakeLl.setOnClickListener(this);
        mMusicLl.setOnClickListener(this);
        /**
         * 获取到定位服务信息
         */

        mLocationUtils = new LocationUtils(mContext, getActivity());
        // Location is read only here. When none is available, the coordinates stay 0 and no later
        // resume reads them again.
        Location location = mLocationUtils.showLocation();
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

        }

    }

    @Override
    protected void setTitleBar() {

    }


    /**
     * Rechecks the providers on every resume, so returning from the location settings opened by
     * onClick takes effect. It then clears the cycle, flicker, daylight and strobe flags before
     * the refresh sets the active one.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isopen_GPS_NET;
        LocationManager locationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS;
        boolean isNET;
        isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNET = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough to allow the daylight effect.
        isopen_GPS_NET = (isGPS || isNET);
        mIsopenGPSandNET = isopen_GPS_NET;
        System.out.println("isopen_GPS_NET ---:" + isopen_GPS_NET + "   isGPS ---:" + isGPS + "   ,isNET ----:" + isNET);

        iscycle = false;
        isFlicker = false;
        isdayLight = false;
        isstrobe = false;
        onresumgetnetInfo();

    }


    /**
     * Reads the light's current state and lights the icon for its effect: 1 daylight, 2 cycle, 3
     * flicker, 4 strobe, with Config.WIFI_LIGHT_MODE set to the same number. Other values, such as
     * 0, change nothing, and icons are not reset first. For effect 1 only the icon and mode
     * change; isdayLight stays false, so the next daylight tap sends 1.
     */
    private void onresumgetnetInfo() {
        if (Config.isLocalMode) {
            UdpUtilsControl.getLightData(mLightInfo.getSn(), mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject val) {
                    // The UDP reply is applied through post, so the field and view updates run on
                    // the main thread.
                    mDaylightIv.post(() -> {
                        Gson gson = new Gson();
                        String s = val.toString();
                        mLightInfo = gson.fromJson(s, WifiLightInfo.class);

                        int effect = mLightInfo.getData().getEffect();

                        if (effect == 1) {
                            mDaylightIv.setImageResource(R.drawable.daylight_aware2);
                            // WIFI_LIGHT_MODE is a static in Config, so the confirmed mode
                            // outlives this fragment.
                            Config.WIFI_LIGHT_MODE = 1;
                        } else if (effect == 2) {
                            mCycleIv.setImageResource(R.drawable.color_cycle2);
                            iscycle = true;
                            Config.WIFI_LIGHT_MODE = 2;
                        } else if (effect == 3) {
                            mFlickerIv.setImageResource(R.drawable.candle_flicker2);
                            isFlicker = true;
                            Config.WIFI_LIGHT_MODE = 3;
                        } else if (effect == 4) {
                            mStrobeIv.setImageResource(R.drawable.strobe2);
                            isstrobe = true;
                            Config.WIFI_LIGHT_MODE = 4;
                        }


                    });

                }

                // A failed UDP read leaves the icons and flags as onResume left them.
                @Override
                public void onError() {

                }
            });


        } else {
            RequestClient.getWifiLightState(mContext, mLightInfo.getSn(), new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    // isSuccessRequest decides whether the reply counts; on failure nothing on the
                    // screen changes.
                    if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                        Gson gson = new Gson();
                        String s = response.toString();
                        mLightInfo = gson.fromJson(s, WifiLightInfo.class);

                        int effect = mLightInfo.getData().getEffect();
                        if (effect == 1) {
                            mDaylightIv.setImageResource(R.drawable.daylight_aware2);
                            Config.WIFI_LIGHT_MODE = 1;
                        } else if (effect == 2) {
                            mCycleIv.setImageResource(R.drawable.color_cycle2);
                            iscycle = true;
                            Config.WIFI_LIGHT_MODE = 2;
                        } else if (effect == 3) {
                            mFlickerIv.setImageResource(R.drawable.candle_flicker2);
                            isFlicker = true;
                            Config.WIFI_LIGHT_MODE = 3;
                        } else if (effect == 4) {
                            mStrobeIv.setImageResource(R.drawable.strobe2);
                            isstrobe = true;
                            Config.WIFI_LIGHT_MODE = 4;
                        }

                    }
                }
            });
        }


    }


    /**
     * 实现彩色光的服务器码和客户端码转换
     */
    private int togetsendnetColor(int s) {
        // Only the colour channels are read, so the incoming alpha is dropped.
        int r = Color.red(s);
        int g = Color.green(s);
        int b = Color.blue(s);

        // (0xFF & 1) is 1, so the top byte is 0x01 and the lower three bytes hold red, green and
        // blue; 0xFF123456 becomes 0x01123456.
        r = ((0xFF & 1) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
        return r;

    }

    /**
     * Reverses togetsendnetColor's packing by replacing the top byte with full alpha 255:
     * 0x01123456 becomes 0xFF123456.
     */
    private int togetLocaluseColor(int s) {
        int a = 255;
        int r = Color.red(s);
        int g = Color.green(s);
        int b = Color.blue(s);
        r = Color.argb(a, r, g, b);
        return r;
    }



    /**
     * Routes taps by view id. Shake and music pass the light and device under "lightInfo" and
     * "esi_Device_Info" to their screens. Effect icons first reset every icon and then toggle the
     * effect, so the confirmed reply lights only the chosen one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shake_iv://跳转摇一摇界面
            case R.id.shake_ll://跳转摇一摇界面

                Intent intent = new Intent(mContext, ShakeModelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("lightInfo", mLightInfo);
                bundle.putSerializable("esi_Device_Info", mInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.cycle_iv://周期开关
                clearChooseUI();

                // 2 is the cycle code, the same number the refresh maps to the cycle icon; flicker
                // uses 3 and strobe 4.
                openCycle(2);


                break;
            case R.id.flicker_iv://烛光开关
                clearChooseUI();
                openFlicker(3);


                break;
            case R.id.strobe_iv://闪光开关

                clearChooseUI();

                openStrobe(4);

                break;
            case R.id.music_iv://音乐模式
            case R.id.music_ll://音乐模式
                // Music mode needs the microphone. Without RECORD_AUDIO, the permission is
                // requested with request code 1 and the tap ends, so the screen opens only on a
                // tap made while the permission is held.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            1);
                    return;
                }

                Intent intent1 = new Intent(mContext, MusicModelActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("lightInfo", mLightInfo);
                bundle2.putSerializable("esi_Device_Info", mInfo);
                intent1.putExtras(bundle2);
                startActivity(intent1);

                break;
            case R.id.daylight_iv://日光感应开关
                // The daylight effect needs an enabled location provider. Otherwise the user is
                // told and sent to the location settings, and onResume re-reads the providers on
                // return.
                if (mIsopenGPSandNET) {
                    clearChooseUI();
                    // mEffect is passed as the value to restore if the UDP send fails.
                    openDayLight(mLightInfo, mEffect);

                } else {
                    Toast.makeText(mContext, R.string.open_gps_net, Toast.LENGTH_SHORT).show();
                    // 转到手机设置界面，用户设置GPS
                    Intent intent2 = new Intent();
                    intent2.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.daylight_ll:

                // The row opens the daylight settings screen only while mEffect is 1, handing over
                // the stored longitude and latitude with the light and device; otherwise the tap
                // does nothing.
                if (mEffect == 1) {
                    Intent intent2 = new Intent();

                    Bundle bundle1 = new Bundle();

                    bundle1.putDouble("llong", mLongitude);
                    bundle1.putDouble("lat", mLatitude);
                    bundle1.putSerializable("lightInfo", mLightInfo);
                    bundle1.putSerializable("esi_Device_Info", mInfo);
                    intent2.putExtras(bundle1);
                    intent2.setClass(mContext, SunLightActivity.class);
                    startActivity(intent2);
                }
                break;
        }
    }


    /**
     * UI改变成默认样式
     */
    private void clearChooseUI() {
        // Puts all six icons in their off drawable and stops music recording; the effect flags are
        // left to the open methods.
        mMusicIv.setImageResource(R.drawable.music_visualizer1);
        mCycleIv.setImageResource(R.drawable.color_cycle1);
        mFlickerIv.setImageResource(R.drawable.candle_flicker1);
        mStrobeIv.setImageResource(R.drawable.strobe1);
        mDaylightIv.setImageResource(R.drawable.daylight_aware1);
        mShakeIv.setImageResource(R.drawable.shake1);
        if (mMusic != null) {
            mMusic.stopRecord();
        }

    }

    /**
     * 当用户点击某些时候的时候，更新mlightinfo操作
     */

    private void togetnetInfo() {
        // Re-reads the light state into mLightInfo. The call is asynchronous, so an off command
        // sent right after it still uses the current object, and the reply replaces it later. Only
        // the HTTP path shows the progress dialog, which its response dismisses whatever the
        // result.
        if (!Config.isLocalMode && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (Config.isLocalMode) {
            UdpUtilsControl.getLightData(mLightInfo.getSn(), mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject val) {
                    Gson gson = new Gson();
                    String s = val.toString();
                    // Assigned straight from the UDP callback, without post.
                    mLightInfo = gson.fromJson(s, WifiLightInfo.class);
                }

                @Override
                public void onError() {

                }
            });

        } else {
            RequestClient.getWifiLightState(mContext, mLightInfo.getSn(), new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    mProgressDialog.dismiss();
                    if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                        Gson gson = new Gson();
                        String s = response.toString();
                        mLightInfo = gson.fromJson(s, WifiLightInfo.class);
                    }
                }
            });
        }

    }


    /**
     * 作用：闪光开关
     */
    private void openStrobe(int value) {
        // Strobe toggle with code 4. The other three flags are cleared and switchx is set to 1 on
        // the data before any send, as in the other open methods.
        iscycle = false;
        isFlicker = false;
        isdayLight = false;
        mLightInfo.getData().setSwitchx(1);

        // Off to on: the flag is set before the reply, and a failed reply only restores the off
        // icon, leaving isstrobe true.
        if (!isstrobe) {
            isstrobe = true;
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (Config.isLocalMode) {
                UdpUtilsControl.controlLightEffect(mLightInfo, value, mInfo.getIp(), new UdpUtilsControlListener() {
                    @Override
                    public void onSuccess(JSONObject val) {
                        // The UDP success callback sets the shared mode directly but posts the
                        // icon change to the main thread.
                        Config.WIFI_LIGHT_MODE = 4;
                        mStrobeIv.post(() -> mStrobeIv.setImageResource(R.drawable.strobe2));

                    }

                    @Override
                    public void onError() {
                        mStrobeIv.post(() -> mStrobeIv.setImageResource(R.drawable.strobe1));
                    }
                });

            } else {
                // In HTTP mode the response dismisses the dialog whatever the result, and
                // isSuccessRequest picks the lit or off icon.
                RequestClient.wifiLightControlEffect(mContext, mLightInfo, value, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        mProgressDialog.dismiss();
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            Config.WIFI_LIGHT_MODE = 4;
                            mStrobeIv.setImageResource(R.drawable.strobe2);
                        } else {
                            mStrobeIv.setImageResource(R.drawable.strobe1);
                        }
                    }

                });
            }

        } else {
            // On to off: sends effect 0. A failed reply sets isstrobe back to true and restores
            // the lit icon, so the screen still shows strobe running.
            isstrobe = false;


            togetnetInfo();


            if (Config.isLocalMode) {
                UdpUtilsControl.controlLightEffect(mLightInfo, 0, mInfo.getIp(), new UdpUtilsControlListener() {
                    @Override
                    public void onSuccess(JSONObject val) {
                        Config.WIFI_LIGHT_MODE = 0;
                        mStrobeIv.post(() -> mStrobeIv.setImageResource(R.drawable.strobe1));
                    }

                    @Override
                    public void onError() {
                        isstrobe = true;
                        mStrobeIv.post(() -> mStrobeIv.setImageResource(R.drawable.strobe2));
                    }
                });

            } else {
                RequestClient.wifiLightControlEffect(mContext, mLightInfo, 0, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            Config.WIFI_LIGHT_MODE = 0;
                            mStrobeIv.setImageResource(R.drawable.strobe1);
                        } else {
                            isstrobe = true;
                            mStrobeIv.setImageResource(R.drawable.strobe2);
                        }
                    }
                });
            }
        }
    }

    /**
     * 作用打开循环效果
     */
    private void openCycle(int value) {
        // Cycle toggle with code 2, following openStrobe's on/off pattern. Unlike strobe and
        // flicker, it also shows the progress dialog in local mode and dismisses it in both UDP
        // callbacks.
        isFlicker = false;
        isstrobe = false;
        isdayLight = false;
        mLightInfo.getData().setSwitchx(1);
        if (!iscycle) {
            iscycle = true;

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            if (Config.isLocalMode) {
                UdpUtilsControl.controlLightEffect(mLightInfo, value, mInfo.getIp(), new UdpUtilsControlListener() {
                    @Override
                    public void onSuccess(JSONObject val) {
                        Config.WIFI_LIGHT_MODE = 2;
                        mCycleIv.post(() -> {
                            mProgressDialog.dismiss();
                            mCycleIv.setImageResource(R.drawable.color_cycle2);
                        });
                    }

                    @Override
                    public void onError() {
                        mCycleIv.post(() -> {
                            mProgressDialog.dismiss();
                            mCycleIv.setImageResource(R.drawable.color_cycle1);
                        });
                    }
                });

            } else {
                RequestClient.wifiLightControlEffect(mContext, mLightInfo, value, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        mProgressDialog.dismiss();
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            Config.WIFI_LIGHT_MODE = 2;
                            mCycleIv.setImageResource(R.drawable.color_cycle2);
                        } else {
                            mCycleIv.setImageResource(R.drawable.color_cycle1);
                        }
                    }

                });
            }
        } else {
            // Off: sends 0, and on failure iscycle and the lit icon are restored.
            iscycle = false;
            togetnetInfo();

            if (Config.isLocalMode) {
                UdpUtilsControl.controlLightEffect(mLightInfo, 0, mInfo.getIp(), new UdpUtilsControlListener() {
                    @Override
                    public void onSuccess(JSONObject val) {
                        Config.WIFI_LIGHT_MODE = 0;
                        mCycleIv.post(() -> mCycleIv.setImageResource(R.drawable.color_cycle1));
                    }

                    @Override
                    public void onError() {
                        iscycle = true;
                        mCycleIv.post(() -> mCycleIv.setImageResource(R.drawable.color_cycle2));
                    }
                });

            } else {
                RequestClient.wifiLightControlEffect(mContext, mLightInfo, 0, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            Config.WIFI_LIGHT_MODE = 0;
                            mCycleIv.setImageResource(R.drawable.color_cycle1);
                        } else {
                            iscycle = true;
                            mCycleIv.setImageResource(R.drawable.color_cycle2);
                        }
                    }

                });
            }
        }
    }

    /**
     * 作用：烛光效果开关
     */
    private void openFlicker(int value) {
        // Flicker toggle with code 3, on openStrobe's pattern. A failure after switching on resets
        // only the icon; a failure after switching off restores isFlicker and the lit icon.
        iscycle = false;
        isstrobe = false;
        isdayLight = false;
        mLightInfo.getData().setSwitchx(1);
        if (!isFlicker) {
            isFlicker = true;

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (Config.isLocalMode) {
                UdpUtilsControl.controlLightEffect(mLightInfo, value, mInfo.getIp(), new UdpUtilsControlListener() {
                    @Override
                    public void onSuccess(JSONObject val) {
                        Config.WIFI_LIGHT_MODE = 3;
                        mFlickerIv.post(() -> mFlickerIv.setImageResource(R.drawable.candle_flicker2));
                    }

                    @Override
                    public void onError() {
                        mFlickerIv.post(() -> mFlickerIv.setImageResource(R.drawable.candle_flicker1));
                    }
                });

            } else {
                RequestClient.wifiLightControlEffect(mContext, mLightInfo, value, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        mProgressDialog.dismiss();
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            Config.WIFI_LIGHT_MODE = 3;
                            mFlickerIv.setImageResource(R.drawable.candle_flicker2);
                        } else {
                            mFlickerIv.setImageResource(R.drawable.candle_flicker1);
                        }
                    }

                });
            }
        } else {

            isFlicker = false;
            togetnetInfo();

            if (Config.isLocalMode) {
                UdpUtilsControl.controlLightEffect(mLightInfo, 0, mInfo.getIp(), new UdpUtilsControlListener() {
                    @Override
                    public void onSuccess(JSONObject val) {
                        Config.WIFI_LIGHT_MODE = 0;
                        mFlickerIv.post(() -> mFlickerIv.setImageResource(R.drawable.candle_flicker1));
                    }

                    @Override
                    public void onError() {
                        mFlickerIv.post(() -> mFlickerIv.setImageResource(R.drawable.candle_flicker2));
                        isFlicker = true;
                    }
                });

            } else {


                RequestClient.wifiLightControlEffect(mContext, mLightInfo, 0, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                            Config.WIFI_LIGHT_MODE = 0;
                            mFlickerIv.setImageResource(R.drawable.candle_flicker1);
                        } else {
                            mFlickerIv.setImageResource(R.drawable.candle_flicker2);
                            isFlicker = true;
                        }
                    }

                });
            }
        }
    }

    /**
     * 作用：日光感应开关
     */
    private void openDayLight(WifiLightInfo lightInfo, int effect) {
        // Daylight toggle. Unlike the other effects, it sends 1 to switch on and 0 to switch off,
        // and it flips isdayLight and mEffect before the reply. The effect argument is the earlier
        // mEffect, restored if the UDP send fails.
        iscycle = false;
        isFlicker = false;
        isstrobe = false;
        int num;
        if (!isdayLight) {
            isdayLight = true;
            num = 1;
            mEffect = 1;
        } else {
            isdayLight = false;
            num = 0;
            mEffect = 0;
        }
        // The dialog is shown in both modes, and each reply path dismisses it.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        lightInfo.getData().setSwitchx(1);
        // The nested data bean may be absent in the light state; it is created so the coordinates
        // can be stored.
        if (lightInfo.getData().getData() == null) {
            WifiLightInfo.DataBeanX.DataBean dataBean = new WifiLightInfo.DataBeanX.DataBean();
            lightInfo.getData().setData(dataBean);
        }
        // Coordinates go out as hundredths truncated toward zero: latitude 48.25 becomes 4825 and
        // longitude -3.5 becomes -350. With no location both are 0.
        lightInfo.getData().getData().setLat((int) (mLatitude * 100));
        lightInfo.getData().getData().setLongX((int) (mLongitude * 100));


        if (Config.isLocalMode) {
            int finalNum = num;
            UdpUtilsControl.controlLightEffect(lightInfo, num, mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    mProgressDialog.dismiss();
                    // finalNum, 1 or 0, tells the handler which icon state to show.
                    wifiControlEffectSuccess(response, finalNum);
                }

                @Override
                public void onError() {
                    mDaylightIv.post(() -> {
                        mProgressDialog.dismiss();
                        // A failed UDP send rolls the toggle back. After an attempted switch on
                        // (finalNum 1) isdayLight becomes false again, after a switch off it
                        // becomes true, and mEffect returns to its value before the tap.
                        isdayLight = finalNum != 1;
                        mEffect = effect;
                    });
                }
            });
        } else {
            int finalNum1 = num;
            RequestClient.wifiLightControlEffect(mContext, lightInfo, num, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    mProgressDialog.dismiss();
                    // The HTTP reply goes to the same handler without isSuccessRequest, so only
                    // its code field is checked.
                    wifiControlEffectSuccess(response, finalNum1);
                }                                   //网络通信


            });
        }
    }

    /**
     * 作用：控制日光感应成功后的回调函数
     */
    private void wifiControlEffectSuccess(JSONObject response, int effect) {

        // Applies a daylight reply on the main thread, and only code 200 changes anything. Effect
        // 1 sets the shared mode to 1, isEffect to true and the lit icon; any other value sets
        // mode 0, isEffect false and the off icon. Any other code leaves the screen as it is,
        // while isdayLight and mEffect keep their toggled values. A reply without an integer code
        // throws JSONException, which is printed.
        mDaylightIv.post(() -> {
            try {
                if (response.getInt("code") == 200) {
                    if (effect == 1) {
                        Config.WIFI_LIGHT_MODE = 1;
                        isEffect = true;

                        mDaylightIv.setImageResource(R.drawable.daylight_aware2);
                    } else {
                        Config.WIFI_LIGHT_MODE = 0;
                        isEffect = false;

                        mDaylightIv.setImageResource(R.drawable.daylight_aware1);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });


    }
}
