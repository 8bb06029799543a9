/*
 * Shows a paged history of trigger events for one sensor, chosen by the "sn" and "ID" arguments,
 * in a list that loads more rows as the user scrolls. Each load posts a message to mHandler with a
 * 600 ms delay. The handler calls getTriggerHistory with an offset of REQUEST_TIME pages of
 * EVERY_REQUEST_NUM items. A successful reply appends its events to mBean and hands the whole list
 * to the adapter. isLoading blocks a second request while one is pending and is cleared in
 * onFinish, and noData stops further loads once a page comes back empty.
 */
package com.belrifen.home.fragment.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.adapter.sensor.TriggerSceneListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.TriggerSensorHistoryDataBean;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.view.sensor.DragRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorSensorGroupFragment extends Fragment {

    /**
     * Message code that the handler turns into a page request.
     */
    private final int REFRESH_GROUP_HANDLER = 1000;
    /**
     * Page size: each request asks for 15 events, and the offset moves forward by this many per
     * page.
     */
    public static final int EVERY_REQUEST_NUM = 15;
    DragRecyclerView mRecyclerView;
    SwipeRefreshLayout mRefresh;
    private TriggerSensorHistoryDataBean mBean;
    private TriggerSceneListAdapter mAdapter;
    private String sn;
    private String id;
    private LinearLayoutManager mLayoutManager;
    /**
     * Count of successful replies so far; the next offset is REQUEST_TIME * EVERY_REQUEST_NUM, so
     * after two pages the request starts at 30.
     */
    private int REQUEST_TIME = 0;
    /**
     * Passed to RequestCallback and isSuccessRequest; true until the first successful reply, then
     * false for every later page.
     */
    private boolean isFirstGet = true;
    private boolean isLoading;  // 是否正在加载数据
    private boolean noData; // 是否加载到最底

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sensor_door_group, null);
        // ButterKnife fills mRecyclerView and mRefresh here, so inits and initList must run after
        // this line.
        ButterKnife.bind(this, v);

        inits();
        initList();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null); // a page asked for after leaving found no activity
    }


    /*---------------------------------inits--------------------------------------*/

    public DoorSensorGroupFragment() {

    }

    private void inits() {
        // Requires an arguments Bundle set before the fragment is shown; without one, getString is
        // called on null and throws.
        sn = getArguments().getString("sn");
        id = getArguments().getString("ID");

        mBean = new TriggerSensorHistoryDataBean();

        // Marked as loading before the first request is queued, so a scroll during the 600 ms
        // delay cannot queue a duplicate first page.
        isLoading = true;
        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);

        // When the drag view reports its second page, a "REMOVER_MESSAGE" broadcast is sent
        // through the hosting activity.
        mRecyclerView.setCallBack(new DragRecyclerView.CallBack() {
            @Override
            public void onSecondPage() {
                getActivity().sendBroadcast(new Intent("REMOVER_MESSAGE"));
            }
        });
    }

    private void initList() {

        mAdapter = new TriggerSceneListAdapter(getActivity(), 21);

        // Pull-to-refresh is switched off; new rows arrive only through scroll paging.
        mRefresh.setEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads only when the last row is visible and no request is pending; with 15 rows
                // loaded, visible position 14 gives 14 + 1 == 15.
                if (mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() && !isLoading) {

                    if (!noData) {
                        // Set before posting, so the many onScrolled calls in one gesture queue a
                        // single request.
                        isLoading = true;
                        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
                    }
                }
            }
        });
    }

    /*---------------------------------handler--------------------------------------*/

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_GROUP_HANDLER) {
                getTriggerHistory(sn, id, REQUEST_TIME * EVERY_REQUEST_NUM, EVERY_REQUEST_NUM);
            }
            // Returning false lets the Handler's own handleMessage run as well; the base Handler's
            // version does nothing.
            return false;
        }
    });

    /*---------------------------------http methods--------------------------------------*/

    private void getTriggerHistory(String sn, String id, int offset, int number) {
        RequestClient.getTriggerHistory(getActivity(), sn, id, offset, number, new RequestCallback<JSONObject>(isFirstGet) {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(getActivity(), isFirstGet, object)) {
                    // Cleared so that every later call to isSuccessRequest and the next
                    // RequestCallback gets false.
                    isFirstGet = false;
                    // The "data" field holds a JSON string that is parsed again and then mapped by
                    // Gson onto a bean carrying an event list.
                    JSONObject object1 = new JSONObject(object.getString("data"));
                    TriggerSensorHistoryDataBean bean1 = new Gson().fromJson(object1.toString(), TriggerSensorHistoryDataBean.class);
                    // Appends the new page to the accumulated list and passes the full list to the
                    // adapter; mBean.getEvent() must return a non-null list.
                    mBean.getEvent().addAll(bean1.getEvent());
                    mAdapter.setDataList(mBean.getEvent());

                    // Counts every successful reply, including an empty one.
                    REQUEST_TIME++;
                    // An empty page marks the end: noData blocks further scroll loads, and the
                    // adapter is told there is no more data.
                    if (bean1.getEvent().size() == 0) {
                        noData = true;
                        mAdapter.isMoreData(false);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Releases the guard set before the request was queued, so the next scroll to the
                // bottom can load another page.
                isLoading = false;
            }
        });
    }
}
