/*
 * Shows the latest door sensor events by polling a request every 5 seconds for the two newest
 * trigger records. The gateway sn and the sensor ID come from the fragment arguments. A handler
 * message loop makes each request and then schedules the next one. A "REMOVER_MESSAGE" broadcast
 * or onDestroy stops the loop. Each successful response replaces mBean, and parseStatus then shows
 * up to two events: the newest sets the big open or closed icon and the date, and both fill the
 * top and bottom rows.
 */
package com.belrifen.home.fragment.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.TriggerSensorHistoryDataBean;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.sensor.DragScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门磁传感器
 */

public class DoorSensorFragment extends Fragment {
    /**
     * This is a Handler message code, not a time; the polling delay is UPDATE_DATA.
     */
    private final int REFRESH_SENSOR = 1000;
    /**
     * Polling period in milliseconds: 5000 ms, so one request every 5 seconds.
     */
    private final int UPDATE_DATA = 1000 * 5;
    /**
     * Sets both the size of the row view arrays and the end index of each history request, so the
     * display rows and the fetched records stay the same count.
     */
    public final int EVERY_REQUEST_NUM = 2;
    private DragScrollView mScrollView;
    private TextView dateTv;
    private ImageView openIv;
    private View includeTopVw;
    private View includeBottomVw;
    private TextView[] timeTv = new TextView[EVERY_REQUEST_NUM];
    private TextView[] statusTv = new TextView[EVERY_REQUEST_NUM];
    private ImageView[] statusIv = new ImageView[EVERY_REQUEST_NUM];
    private ImageView arrawIv;
    private View lineVw;
    private String sn;
    private String id;
    private TriggerSensorHistoryDataBean mBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sensor_door, null);
        initViews(rootView);
        inits();

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
        mHandler.removeMessages(REFRESH_SENSOR);

    }

    /**
     * 初始化View
     *
     * @param rootView
     */
    private void initViews(View rootView) {

        openIv = (ImageView) rootView.findViewById(R.id.door_sense_open);
        dateTv = (TextView) rootView.findViewById(R.id.door_sense_status_date);
        includeTopVw = rootView.findViewById(R.id.door_sense_status_top);
        includeBottomVw = rootView.findViewById(R.id.door_sense_status_bottom);
        timeTv[0] = (TextView) includeTopVw.findViewById(R.id.door_sensor_time);
        timeTv[1] = (TextView) includeBottomVw.findViewById(R.id.door_sensor_time);
        statusTv[0] = (TextView) includeTopVw.findViewById(R.id.door_sensor_status);
        statusTv[1] = (TextView) includeBottomVw.findViewById(R.id.door_sensor_status);
        statusIv[0] = (ImageView) includeTopVw.findViewById(R.id.door_sensor_icon);
        statusIv[1] = (ImageView) includeBottomVw.findViewById(R.id.door_sensor_icon);
        arrawIv = (ImageView) rootView.findViewById(R.id.door_sense_arrow_down);
        lineVw = rootView.findViewById(R.id.door_sense_line);
        mScrollView = (DragScrollView) rootView.findViewById(R.id.door_sensor_scrollView);
    }

    //初始化
    private void inits() {
        // The arguments must carry "sn" and "ID". Without arguments getArguments returns null and
        // this line throws.
        sn = getArguments().getString("sn");
        id = getArguments().getString("ID");

        mBean = new TriggerSensorHistoryDataBean();
        // The content stays hidden until the first successful response makes it visible.
        mScrollView.setVisibility(View.GONE);

        // Starts the polling loop at once; each handled message then schedules the next one.
        mHandler.sendEmptyMessage(REFRESH_SENSOR);

        IntentFilter filter = new IntentFilter();
        filter.addAction(REMOVER_MESSAGE);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 收到此广播后停止定时刷新
     */
    public static final String REMOVER_MESSAGE = "REMOVER_MESSAGE";
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            if (action.equals(REMOVER_MESSAGE)) {
                mHandler.removeMessages(REFRESH_SENSOR);
            }
        }
    };

    //定时刷新门磁状态
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Each message fetches records 0 to 2 and reschedules itself 5 seconds later. It runs
            // whether or not the last request has returned, so responses can overlap.
            if (msg.what == REFRESH_SENSOR) {
                getTriggerHistory(sn, id, 0, EVERY_REQUEST_NUM);
                mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, UPDATE_DATA);
            }
            return false;
        }
    });


    /**
     * 获取门磁状态
     *
     * @param sn    网关sn
     * @param id    传感器id
     * @param start 历史记录开始状态
     * @param end   历史记录结束状态
     */
    private void getTriggerHistory(String sn, String id, int start, int end) {
        // The false passed to RequestCallback is also passed as false to isSuccessRequest below.
        RequestClient.getTriggerHistory(getActivity(), sn, id, start, end, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(getActivity(), false, jsonObject)) {
                    mScrollView.setVisibility(View.VISIBLE);
                    JSONObject dataJo = new JSONObject(jsonObject.getString("data"));

                    if (mBean != null) {
                        mBean = new Gson().fromJson(dataJo.toString(), TriggerSensorHistoryDataBean.class);
                    }
                    // Skips the UI update when the response comes after the fragment has left its
                    // activity, because parseStatus reads resources.
                    if (isAdded()) {
                        parseStatus();
                    }
                }

            }
        });
    }


    private void parseStatus() {
        List<TriggerSensorHistoryDataBean.EventBean> mEventBean = mBean.getEvent();

        int msges_size = 0;
        // Caps the rows at two to match the view arrays. For example, 5 events give 2 rows, 1
        // event shows only the top row, and 0 events change nothing.
        if (mEventBean.size() > 2) {
            msges_size = 2;
        } else {
            msges_size = mEventBean.size();
        }
        // The rows are only ever made visible here. A later response with fewer events leaves the
        // rows shown earlier on screen.
        if (msges_size == 1) {
            openIv.setVisibility(View.VISIBLE);
            dateTv.setVisibility(View.VISIBLE);
            includeTopVw.setVisibility(View.VISIBLE);
        } else if (msges_size == 2) {
            openIv.setVisibility(View.VISIBLE);
            dateTv.setVisibility(View.VISIBLE);
            includeTopVw.setVisibility(View.VISIBLE);

            includeBottomVw.setVisibility(View.VISIBLE);
            arrawIv.setVisibility(View.VISIBLE);
            lineVw.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < msges_size; i++) {

            // The first event is the newest. It also sets the large icon and the date line, which
            // shows the "today" string when the event's day equals the current date.
            if (i == 0) {
                openIv.setImageResource(mEventBean.get(0).getState() == 0 ? R.drawable.ic_door_sensor_close
                        : R.drawable.ic_door_sensor_open);
                int eventTime = mEventBean.get(0).getTime();
                String timeStr = StaticUtils.timesDate(eventTime, "HH:mm");
                timeTv[i].setText(timeStr);
                String day = StaticUtils.timesDate(eventTime, "yyyy-MM-dd");
                dateTv.setText(StaticUtils.getCurrentDate().equals(day) ? getResources().getString(R.string.today) : day);
            } else {
                timeTv[i].setText(StaticUtils.timesDate(mEventBean.get(1).getTime(), "HH:mm"));
            }
            // State 0 maps to the closed text and icon, and any other value maps to open.
            int s = mEventBean.get(i).getState();
            statusTv[i].setText(s == 0 ? R.string.close_door : R.string.open_door);
            statusIv[i].setImageResource(s == 0 ? R.drawable.ic_door_close : R.drawable.ic_door_open);
        }

    }
}
