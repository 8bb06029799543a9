/*
 * Shows estimated sunrise and sunset times on a SunView and turns slider moves on that view into
 * color temperature commands for a light. initTime estimates both times from the default time zone
 * offset, the day of the year and the coordinates passed in as extras, then gives the view its
 * reference times. onMove maps a position to a temperature and sends it by UDP in local mode, or
 * through RequestClient otherwise.
 */
package com.belrifen.home.activity.colorLight;

import android.view.View;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.DateUtil;
import com.belrifen.home.view.SunView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SunLightActivity extends BaseActivity implements SunView.OnMoveListener {
    private SunView mSunView;
    private TextView mSunrise_Tv;
    private TextView mSunSet_Tv;
    /**
     * Sunrise and sunset as decimal hours of the local day; for example, 5.717 is about 5:43.
     */
    private double mSunriseTime;
    private double mSunSetTime;
    /**
     * Last color temperature sent by onMove: 2700 to 6500 for positions 0 to 200.
     */
    private int color;
    private DeviceInfo mDeviceInfo;
    /**
     * Longitude and latitude in degrees; initTime treats 0 as missing.
     */
    private double mLlong;
    private double mLat;
    private WifiLightInfo mLightInfo;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sunlight);
    }


    @Override
    protected void inits() {
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        mSunView = (SunView) findViewById(R.id.sunView);
        mSunrise_Tv = (TextView) findViewById(R.id.sunrise_tv);
        mSunSet_Tv = (TextView) findViewById(R.id.sunset_tv);
        // getDouble returns 0.0 when the key is absent, and initTime replaces that with default
        // coordinates.
        mLlong = getIntent().getExtras().getDouble("llong");
        mLat = getIntent().getExtras().getDouble("lat");
        mLightInfo = (WifiLightInfo) getIntent().getExtras().getSerializable("lightInfo");

        initTime();
        initListener();
    }

    @Override
    protected void setTitleBar() {

    }

    private void initListener() {
        mSunView.setOnMoveLIstener(this);

    }

    private void initTime() {


        SimpleDateFormat m = new SimpleDateFormat("HH:mm");
        TimeZone zone = TimeZone.getDefault();
        System.out.println(zone.getDisplayName(false, TimeZone.SHORT));

        int zoneOffset = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET);
        // Whole hours from the zone offset in milliseconds. Integer division drops half hours, so
        // +5:30 (19800000 ms) becomes 5.
        int m_shi = zoneOffset / 60 / 60 / 1000;

        // Zero coordinates fall back to 114.07° east and 22.23° north.
        if (mLlong == 0) {
            mLlong = 114.07;
        }

        if (mLat == 0) {
            mLat = 22.23;
        }


        double N1;
        // Approximate sunrise angle from time zone, longitude and latitude
        int dayOfYear = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_YEAR);
        // Declination is taken as −23.4°·cos(2π(day+9)/365), and the hour angle as
        // acos(−tan(decl)·tan(lat)) in degrees. For day 172 at time zone 8, 114.07° and 22.23°:
        // declination is about 23.4° and the hour angle about 100.18°, so N1 = 180 + 120 − 114.07
        // − 100.18 ≈ 85.75. Where |tan(decl)·tan(lat)| exceeds 1, acos gives NaN.
        N1 = 180 + m_shi * 15 - mLlong - Math.acos(-Math.tan(Math.cos(6.283185307179587 * (dayOfYear + 9) / 365) * (-23.4) * Math.PI / 180) * Math.tan(Math.PI * mLat / 180)) * 180 / Math.PI;

        // Converts degrees to hours, with 360° as 24 h; 85.75° gives 5.717 h.
        mSunriseTime = N1 * 24 / 360;

        // Sunset mirrors sunrise about local solar noon, 12 + (15·tz − longitude)/15 hours. For
        // time zone 8 and 114.07°, noon is 12.395, so a 5.717 sunrise gives 19.074, about 19:04.
        mSunSetTime = (1 + (m_shi * 15 - mLlong) / 180) * 24 - mSunriseTime;

        // DateUtil turns the decimal hours into calendars for formatting and for the view.
        Calendar calendarRise = DateUtil.calculateSunriseAndSunSet(mSunriseTime);
        Calendar calendarSet = DateUtil.calculateSunriseAndSunSet(mSunSetTime);


        mSunrise_Tv.setText(m.format(calendarRise.getTime()) + "AM");
        mSunSet_Tv.setText(m.format(calendarSet.getTime()) + "PM");


        // getTime returns new Date objects, so changing calendarRise below does not alter the
        // times already handed to the view.
        mSunView.mAMDateTime = calendarRise.getTime();
        mSunView.mPMDateTime = calendarSet.getTime();

        // calendarRise is reused to mark 12:00 and then 00:00 of the same date for the view.
        calendarRise.set(Calendar.HOUR_OF_DAY, 12);
        calendarRise.set(Calendar.MINUTE, 0);

        mSunView.mTwelveTime = calendarRise.getTime();

        calendarRise.set(Calendar.HOUR_OF_DAY, 0);
        calendarRise.set(Calendar.MINUTE, 0);
        mSunView.mTwentyFourTime = calendarRise.getTime();


        mSunView.mCurrentTime = new Date(System.currentTimeMillis());
    }

    public void OnBack(View view) {
        // Result code 1000 is returned to the caller before closing.
        setResult(1000);
        finish();
    }

    @Override
    public void onMove(int pos) {

        // The position maps linearly to a temperature, pos × 19 + 2700; for example, 100 gives
        // 4600. The two end cases give the same values the formula would, 2700 and 6500.
        if (pos == 0) {
            color = 2700;
        } else if (pos == 200) {
            color = 6500;
        } else {
            color = pos * 19 + 2700;
        }

        // Local mode sends straight to the device's IP over UDP and ignores both callbacks.
        // Otherwise the cloud reply is passed to JSONParseUtils.isSuccessRequest.
        if (Config.isLocalMode) {
            UdpUtilsControl.controlLightColor(mLightInfo, color, mDeviceInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(JSONObject json) {

                }
            });
        } else {
            RequestClient.wifiLightTemperatureChange(mContext, color, mLightInfo, new RequestCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) throws JSONException {
                    JSONParseUtils.isSuccessRequest(mContext, true, jsonObject);
                }
            });
        }
    }

}
