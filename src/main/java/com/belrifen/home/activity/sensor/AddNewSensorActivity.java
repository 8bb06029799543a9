/*
 * Runs the pairing screen for adding a sensor to a device. It plays a looping hint animation and
 * polls the server for the device's sensor list until a new sensor id appears or a 60-second
 * countdown ends. init reads the device and type extras, starts the countdown and sends the first
 * poll. Each poll is handler message 1, and each successful response schedules the next one. The
 * first successful response records the known ids, and later responses compare against them. A new
 * id, or the countdown finishing, opens AddNewSensorFailureOrSuccessActivity and finishes this
 * screen, while onStop and onRestart pause and resume the polling.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewSensorActivity extends BaseActivity {
    MyTitleBar titleBar;
    ImageView mAddSmartSense;
    ImageView mAddSmartProbe;
    ImageView mAddSmartFingerIv;
    TextView mCancelButton;
    TextView mCountDown;
    TextView mAddSecondStep;
    /**
     * Extra keys shared with AddNewSensorFailureOrSuccessActivity, which reads both and passes
     * POSITION back on retry.
     */
    public static final String SENSOR_DETAILS_INFO = "SENSOR_DETAILS_INFO";
    public static final String POSITION = "POSITION";
    /**
     * Sensor type index, 0 to 8, which picks the matching entry in each of the parallel title and
     * image arrays in init.
     */
    private int position;
    /**
     * On/off state of the bulb image, toggled only when position is 6.
     */
    private boolean isOpen = false;
    /**
     * Set while the activity is stopped so a response arriving then does not schedule another
     * poll.
     */
    private boolean isStopped = false;
    private Animation mLeftAnimation;
    private Animation mRightAnimation;
    private DeviceInfo mInfo;
    /**
     * Null until the first successful response; null means the baseline of existing sensor ids has
     * not been recorded yet.
     */
    private ArrayList<String> idList;

    /**
     * Message what == 1 sends one query; querySensorInfo reschedules it, so every remove or send
     * of 1 starts or stops the whole polling chain.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                querySensorInfo(mInfo.getSn());
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(v -> cancelProbe());
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is reset and restarted on every resume; the cast requires that drawable
        // to be a frame animation.
        mAddSmartSense.setBackgroundResource(R.drawable.smart_link_green_flashing_one);
        AnimationDrawable animationDrawable = (AnimationDrawable) mAddSmartSense.getBackground();
        animationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        mHandler.removeMessages(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isStopped = false;
        // Removing first keeps two poll chains from running side by side, because a delayed
        // message may still be queued.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Counts 60 s down in 1 s ticks; for example, 59000 ms left shows "59s".
     */
    private final CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mCountDown.setText(StaticUtils.stringFormat("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // On timeout a new SensorDetailsInfo, not one from a response, is passed on; the
            // result screen chooses success or retry by whether its id is null.
            startActivity(new SensorDetailsInfo());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from opening the result screen after this activity is gone.
        mTimer.cancel();
        mHandler.removeMessages(1);
    }

    /**
     * Bound to the cancel button by the view binding.
     */
    public void onClick() {
        cancelProbe();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        // Same key that the result screen uses when it restarts this activity on retry.
        mInfo = (DeviceInfo) extras.getSerializable("esi_Device_Info");
        position = extras.getInt(POSITION, 0);
        // For example, position 6 selects the smart_bulb title here and the bulb-off image below.
        titleBar.setAppTitle(getString(new int[]{R.string.motion_sensor, R.string.door_sensor,
                R.string.smoke_sensor, R.string.smart_button, R.string.humid_sensor
                , R.string.flood_sensor, R.string.smart_bulb, R.string.remote_control,
                R.string.strobe_siren}[position]));
        mAddSmartProbe.setImageResource(new int[]{R.drawable.ic_motion2, R.drawable.ic_door2,
                R.drawable.ic_smoke2, R.drawable.ic_door_bell2, R.drawable.ic_humid2
                , R.drawable.ic_flood2, R.drawable.ic_smart_bulb_off, R.drawable.ic_remote_control2,
                R.drawable.ic_strobe_siren2}[position]);
        // Types 5 and 8 use the second finger image, and type 6 uses the third plus a different
        // second-step text; other types keep the layout defaults.
        switch (position) {
            case 5:
            case 8:
                mAddSmartFingerIv.setImageResource(R.drawable.ic_finger2);
                break;
            case 6:
                mAddSmartFingerIv.setImageResource(R.drawable.ic_finger3);
                mAddSecondStep.setText(R.string.add_sensor_second_step2);
                break;
        }
        // Starts the countdown and polls immediately to record the baseline ids.
        mTimer.start();
        mHandler.sendEmptyMessage(1);
    }

    private void initEvent() {
        mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_right_left);
        mRightAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_left_right);
        // The two animations restart each other from their end callbacks, so the finger swipes
        // back and forth until the view is gone.
        mAddSmartFingerIv.startAnimation(mLeftAnimation);
        mLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (position == 6) {
                    mAddSmartProbe.setImageResource(isOpen ? R.drawable.ic_smart_bulb_off : R.drawable.ic_smart_bulb_on);
                    isOpen = !isOpen;
                }
                mAddSmartFingerIv.startAnimation(mRightAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddSmartFingerIv.startAnimation(mLeftAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Parses a successful response into mInfo and then reads the sensor list from it. Example: the
     * baseline is [a, b]; a later response [a, b, c] finds c and opens the result screen with it.
     * An unsuccessful response schedules nothing, so polling stops until onRestart.
     */
    public void querySensorInfo(String esid) {
        RequestClient.querySensorInfo(mContext, esid, new RequestCallback<JSONObject>(false, false) {

            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, false, jsonObject)) {
                    // The sensor list below is read from mInfo after this call rather than from
                    // the JSON directly.
                    JSONParseUtils.parseSensorDetailsData(jsonObject, mInfo);
                    List<SensorDetailsInfo> sensorDetailsInfos = mInfo.getSensorDetailsInfo().getSensorDetailsInfos();
                    // The first response records the known sensor ids; later ones look for a newly added sensor.
                    if (idList == null) {
                        idList = new ArrayList<>();
                        for (SensorDetailsInfo sensorDetailsInfo : sensorDetailsInfos) {
                            idList.add(sensorDetailsInfo.getId());
                        }
                    } else {
                        for (SensorDetailsInfo sensorDetailsInfo : sensorDetailsInfos) {
                            if (!idList.contains(sensorDetailsInfo.getId())) {
                                // Timer and queued polls are stopped so neither can open a second
                                // result screen.
                                mTimer.cancel();
                                startActivity(sensorDetailsInfo);
                                mHandler.removeMessages(1);
                                return;
                            }
                        }
                    }
                    if (!isStopped) {
                        // Next poll 3 s after this response, not on a fixed clock.
                        mHandler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            }
        });
    }

    /**
     * Hands the device, the chosen sensor and the type index to the result screen, then finishes
     * this one.
     */
    private void startActivity(SensorDetailsInfo sensorDetailsInfo) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, AddNewSensorFailureOrSuccessActivity.class);
        bundle.putSerializable("sensor_info", mInfo);
        bundle.putSerializable(AddNewSensorActivity.SENSOR_DETAILS_INFO, sensorDetailsInfo);
        bundle.putInt(AddNewSensorActivity.POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
        defaultFinish();
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * Sends editProbeManage with mode 2 and an empty string. Only a successful reply finishes the
     * screen and stops the timer and polling; on failure the screen stays and polling goes on.
     */
    private void cancelProbe() {
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 2, "", new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    defaultFinish();
                    mTimer.cancel();
                    mHandler.removeMessages(1);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without the cancel request that the title-bar button sends; the timer is
        // cancelled later in onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            defaultFinish();
            mHandler.removeMessages(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
