/*
 * Shows a sensor's trigger history as a list loaded fifteen events at a time. inits reads the
 * sensor and device from the intent extras, sets up the list and title, and posts the first load
 * through mHandler after 600 ms; scrolling to the last item posts the next one. Each response is
 * appended to the events held in mBean, and the whole list is handed to the adapter. isLoading
 * blocks overlapping requests, and noData stops paging once a page comes back empty.
 */
package com.belrifen.home.activity.sensor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.TriggerSceneListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.TriggerSensorHistoryDataBean;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerSensorGroupListActivity extends BaseActivity {

  MyTitleBar titleBar;
  RecyclerView mRecyclerView;
  private TriggerSceneListAdapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  private DeviceInfo mInfo;
  private SensorDetailsInfo mSensorDetailsInfo;
  private int twoId;
  /**
   * Set before each page request is posted and cleared in onFinish, so at most one request is
   * pending at a time.
   */
  private boolean isLoading;
  private boolean noData;
  private TriggerSensorHistoryDataBean mBean;

  @Override protected void getLayout() {
    setContentView(R.layout.activity_sensor_trigger_group_list);
  }

  @Override protected void setTitleBar() {
    titleBar.initViewsVisible(true, true, false, true,
        false, true);
    titleBar.setLeftIcon(R.drawable.selector_back);
    titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
  }

  @Override protected void inits() {
    Bundle bundle = getIntent().getExtras();
    mSensorDetailsInfo = (SensorDetailsInfo) bundle.getSerializable("sensor_info");
    mBean = new TriggerSensorHistoryDataBean();
    mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
    // twoId is passed both to the adapter and to the title name lookup, so it must be read before
    // either of them.
    twoId = mSensorDetailsInfo.getFirstTowID();
    initList();
    // 标题
    titleBar
        .setAppTitle(StaticUtils.getSensorName(mContext, twoId, mSensorDetailsInfo.getName(), mSensorDetailsInfo.getState()));

    isLoading = true;
    mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
  }

  private void initList() {
    mAdapter = new TriggerSceneListAdapter(mContext, twoId);
    mLayoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(mLayoutManager);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mAdapter.getItemCount();
        // 判断滑动到底部并且不正在刷新时触发加载更多
        if (lastVisibleItem + 1 == totalItemCount && !isLoading && !noData) {
          isLoading = true;
          mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
        }
      }
    });
  }

  /**
   * Number of pages received so far. Multiplied by EVERY_REQUEST_NUM it gives the skip offset:
   * after two pages the next request skips 30 and asks for 15.
   */
  private int REQUEST_TIME;
  private final int REFRESH_GROUP_HANDLER = 1000;
  /**
   * True until the first successful response; it is passed both to the callback and to the success
   * check.
   */
  private boolean isFirstGet = true;

  /**
   * Created in a field initializer, so it runs on the looper of the thread that builds the
   * activity; every history request starts from here.
   */
  private final Handler mHandler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      if (msg.what == REFRESH_GROUP_HANDLER) {
        getTriggerHistory(mInfo.getSn(), mSensorDetailsInfo.getId(), (REQUEST_TIME * EVERY_REQUEST_NUM),
            EVERY_REQUEST_NUM);
      }
      return false;
    }
  });

  public static final int EVERY_REQUEST_NUM = 15;

  private void getTriggerHistory(String sn, String sensor, int skip, int limit) {
    RequestClient.getTriggerHistory(mContext, sn, sensor, skip, limit, new RequestCallback<JSONObject>(isFirstGet) {

      @Override public void onResponse(JSONObject response) throws JSONException {
        if (JSONParseUtils.isSuccessRequest(mContext, isFirstGet, response)) {
          isFirstGet = false;
          //解析
          JSONObject data = new JSONObject(response.getString("data"));
          TriggerSensorHistoryDataBean bean = new Gson().fromJson(data.toString(), TriggerSensorHistoryDataBean.class);
          mBean.getEvent().addAll(bean.getEvent());
          mAdapter.setDataList(mBean.getEvent());
          // The page counter advances only on a successful response, so after a failure the next
          // scroll repeats the same skip.
          REQUEST_TIME++;
          // An empty page, not a short one, ends paging: with 20 events the pages hold 15, then 5,
          // then none, and only that third request sets noData.
          if (bean.getEvent().size() == 0) {
            noData = true;
            mAdapter.isMoreData(false);
          }
        }
      }

      @Override public void onFinish() {
        super.onFinish(); isLoading = false;
      }
    });
  }
}
