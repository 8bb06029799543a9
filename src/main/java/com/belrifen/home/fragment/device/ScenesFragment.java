/*
 * Shows the user's scenes in a four-column pull-to-refresh grid and lets the user run, edit or
 * delete them. The title bar shows the avatar and a temperature and humidity reading. Each time
 * the fragment is resumed or shown, it registers itself as the host activity's device listener,
 * rereads the sensor reading from the activity's device list and fetches scenes from the server.
 * After each successful fetch, sceneList begins with four fixed slots at positions 0 to 3. The
 * tap, long-press, delete and edit handlers all index into that same list by adapter position.
 */
package com.belrifen.home.fragment.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrifen.home.R;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.device.SceneEditActivity;
import com.belrifen.home.activity.sensor.SensorDetailsInfoAlarmState;
import com.belrifen.home.activity.user.UserCenterActivity;
import com.belrifen.home.adapter.device.ScenesFragmentAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.EventBusMessage;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.constant.EventBusCode;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.listener.DeviceListListener;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.ImageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.MyTitleBar;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, DeviceListListener, RecyclerListClickListener {

    /**
     * Package-private so the generated view binding can assign these three views after the layout
     * is inflated.
     */
    MyTitleBar mTitle;
    RecyclerView mScenesRv;
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Backing list given to the adapter and replaced by each successful fetch, so a position is
     * only meaningful against the latest fetch.
     */
    private List<SceneBean> sceneList = new ArrayList<>();

    private ScenesFragmentAdapter mAdapter;

    /**
     * Device list read from the host activity whenever the fragment becomes visible, and passed on
     * to the scene editor and the user center.
     */
    private List<DeviceInfo> mDeviceInfoList;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.scenes, container, false);
    }

    @Override
    protected void setTitleBar() {
        // 使用自定义 title 布局
        mTitle.initViewsVisible(true, true, true, false, false, true);
        mTitle.setAppTitle(BelrifenData.getInstance().getShowName(mContext));
        mTitle.setLeftTitle("");
        mTitle.setRightIcon(R.drawable.add_select);
        // 100 means adding a new scene rather than editing the one at a position, and only that
        // value is checked against the scene limit.
        mTitle.setOnRightButtonClickListener(v -> eventAddScene(100));
        mTitle.setOnLeftButtonClickListener(v -> eventAccount());
        mTitle.setAppTitleTextSize(14.0f);
        mTitle.setAppTitleSecondTextSize(10.0f);
    }

    @Override
    protected void inits() {

        initAdapter();
        setHeadIcon(mContext, mTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the visible branch of onHiddenChanged, so coming back from another screen also
        // rereads devices and refetches scenes.
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainFragmentActivity) mContext).setDeviceListListener(this);
            // The add button is hidden here and shown again by the scene response handler, so it
            // is unavailable while a fetch is pending.
            mTitle.setRightIvVisibility(false);
            mDeviceInfoList = ((MainFragmentActivity) mContext).getDeviceInfos();
            setDevices(mDeviceInfoList);

            manualGetScenes();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        getScenes();
    }

    private void initAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mScenesRv.setLayoutManager(gridLayoutManager);
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);  //设置刷新进度条的颜色变化
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);   //设置刷新进度条的背景颜色
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);                              //设置刷新进度条的大小
        mSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Picks the sensor that feeds the title. It uses the serial saved under "sensor_sn" if that
     * device is still present. Otherwise it takes the first device whose type is SENSOR and saves
     * its serial. For example, if the saved serial belongs to a removed device, the first
     * remaining sensor replaces it in preferences. If no device matches, the title reading is left
     * as it was.
     */
    @Override
    public void setDevices(List<DeviceInfo> devices) {
        String sensorSn = (String) Preferences.getParam(mContext, "sensor_sn", "");
        boolean hasSetSensorSn = false;
        if (!TextUtils.isEmpty(sensorSn)) {
            for (DeviceInfo info :
                    devices) {
                if (TextUtils.equals(sensorSn, info.getSn())) {
                    hasSetSensorSn = true;
                    break;
                }
            }
        }
        if (!hasSetSensorSn) {
            //判断是否存在传感器
            for (int i = 0; i < devices.size(); i++) {
                if (DeviceUtil.Companion.getDeviceType(devices.get(i).getSn()) == DeviceType.SENSOR) {
                    sensorSn = devices.get(i).getSn();
                    Preferences.setParam(mContext, "sensor_sn", sensorSn);
                    break;
                }
            }
        }

        //寻找到传感器
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo info = devices.get(i);
            if (info.getSn().equals(sensorSn)) {
                SensorDetailsInfoAlarmState s = info.getSensorDetailsInfo();
                //设置温度和湿度
                if (s != null && isAdded()) {
                    updateSensorInfo(s.getSensorDetailsInfos(), mTitle, mContext);
                }
            }
        }
    }

    @Override
    public void setWifiLightNow(List<DeviceInfo> deviceInfos) {
    }

    @Override
    public void onItemClick(int positions) {
        // Positions 0 and 1 hold sid 1 and sid 0 and run only when they have actions. Positions 2
        // and 3 are placeholders whose taps start sid 99 and 100 instead of their stored sids.
        // Every later position starts its own sid.
        switch (positions) {
            case 0: //离家模式
            case 1: //在家模式
                isHasSet(positions);
                break;
            case 2: //幽灵模式
            case 3:
                startScenes(positions == 2 ? 99 : 100);
                break;
            default:
                startScenes(sceneList.get(positions).getSid());
                break;
        }
    }

    @Override
    public void onSwitch(int positions, boolean isChecked) {

    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    private void eventOnLongClick(int position) {
        // The two placeholder slots cannot be edited or deleted; a toast is shown instead.
        if (position == 2 || position == 3) {
            Tip.showToast(mContext, R.string.mode_ghost);
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> eventAddScene(position));
        // Only scenes after the four fixed slots can be deleted; slots 0 and 1 can only be
        // configured.
        if (position > 3) {
            dialog.addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                    which -> deleteScenes(position));
        }
        dialog.show();
    }

    /**
     * 手动刷新情景模式
     */
    private void manualGetScenes() {
        // setRefreshing is posted to the view's queue so it runs after pending layout work, while
        // the fetch itself starts immediately.
        mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
        onRefresh();
    }

    private void getScenes() {
        RequestClient.getScenes(getActivity(), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(getActivity(), response)) {
                    sceneList = JSONParseUtils.parseScenes(response);

                    List<SceneBean> sceneList2 = new ArrayList<>();
                    sceneList2.addAll(sceneList);

                    //查看是否添加了离家模式
                    boolean hasLeaveHomeSet = false;
                    // Moves the sid 1 scene to the front; if the server returned none, an empty
                    // sid 1 bean is inserted there instead.
                    for (SceneBean s : sceneList2) {
                        //将离家模式置顶显示
                        if (s.getSid() == 1) {
                            sceneList.remove(s);
                            sceneList.add(0, s);
                            hasLeaveHomeSet = true;
                            break;
                        }
                    }
                    if (!hasLeaveHomeSet) {
                        sceneList.add(0, new SceneBean(1, false));
                    }
                    // sceneList2 now holds the parsed beans followed by the reordered list, and
                    // the first sid 0 bean found in it is moved to index 1. Example: parsed [A
                    // sid5, B sid0, C sid1] becomes [C, A, B], then [C, B, A], and after the two
                    // placeholders [C, B, sid2, sid3, A].
                    sceneList2.addAll(sceneList);

                    //查看是否添加了在家模式
                    boolean hasAtHomeSet = false;
                    for (SceneBean s : sceneList2) {
                        //将在家模式放在第二位显示
                        if (s.getSid() == 0) {
                            sceneList.remove(s);
                            sceneList.add(1, s);
                            hasAtHomeSet = true;
                            break;
                        }
                    }
                    if (!hasAtHomeSet) {
                        sceneList.add(1, new SceneBean(0, false));
                    }

                    // Fresh sid 2 and sid 3 beans are inserted only after sid 1 and sid 0 are in
                    // place, so they land at exactly indexes 2 and 3.
                    sceneList.add(2, new SceneBean(2, false));
                    sceneList.add(3, new SceneBean(3, false));

                    // The grid gets its adapter on the first successful fetch, with this fragment
                    // as the click listener; later fetches only hand over the new list.
                    if (mAdapter == null) {
                        mAdapter = new ScenesFragmentAdapter(mContext, sceneList);
                        mAdapter.setListener(ScenesFragment.this);
                        mScenesRv.setAdapter(mAdapter);
                    } else {
                        mAdapter.setDataList(sceneList);
                    }

                }
                // Runs whether or not the request succeeded, re-enabling the add button hidden in
                // onHiddenChanged. mContext is an activity, so views are touched only while it is
                // not finishing.
                if (!mContext.isFinishing()) {
                    mTitle.setRightIvVisibility(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner started by manualGetScenes or by the swipe gesture.
                if (!mContext.isFinishing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 开始执行情景模式
     */
    private void startScenes(int sid) {
        // The response is ignored; nothing is shown to the user after a scene is started.
        RequestClient.startScenes(getActivity(), sid, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {

            }
        });
    }

    /**
     * Sends the full remaining scene list rather than a single delete. It copies the list, drops
     * the item at position and keeps only beans whose isAdd() is true. The local list and adapter
     * change only after the server reports success, by removing the same position.
     */
    private void deleteScenes(int position) {
        List<SceneBean> sceneBeans = new ArrayList<>();
        sceneBeans.addAll(sceneList);
        sceneBeans.remove(position);

        List<SceneBean> sceneBeans1 = new ArrayList<>();
        for (SceneBean s : sceneBeans) {
            if (s.isAdd()) {
                sceneBeans1.add(s);
            }
        }
        RequestClient.setScenes(mContext, sceneBeans1, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(getActivity(), response)) {
                    sceneList.remove(position);
                    mAdapter.setDataList(sceneList);
                }
            }
        });
    }

    /**
     * 查看该情景模式是否有设置
     */
    private void isHasSet(final int i) {
        // A scene counts as set only when its action list from getTag is non-null and non-empty;
        // otherwise a dialog offers to configure it.
        SceneBean sceneBean = sceneList.get(i);
        List<SceneActionBean> actionBeans = sceneBean.getTag();
        if (actionBeans != null && actionBeans.size() != 0) {
            startScenes(sceneBean.getSid());
        } else {
            hintView(i);
        }
    }

    private void hintView(final int i) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(R.string.not_leave_home_mode);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            eventAddScene(i);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 添加或编辑情景模式
     */
    private void eventAddScene(int i) {
        // After a fetch the list holds the four fixed slots, so 16 entries leaves room for twelve
        // other scenes. The limit applies only to adding (100), not to editing an existing
        // position.
        if (i == 100 && sceneList.size() >= 16) {
            Tip.showToast(mContext, R.string.most_twelve_scene);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, SceneEditActivity.class);
        Bundle bundle = new Bundle();
        // The editor receives the whole list, the position (100 for a new scene) and the device
        // list.
        bundle.putParcelableArrayList("scenes", (ArrayList) sceneList);
        bundle.putInt("scenes_position", i);
        bundle.putSerializable("devices", (Serializable) mDeviceInfoList);
        intent.putExtras(bundle);
        startActivity(intent);

        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * 切换头像
     */
    public static void setHeadIcon(Context mContext, MyTitleBar title) {
        title.setHeadImageVisibility(View.VISIBLE);
        String file = (String) Preferences.getParam(mContext, "user_avatar", "");
        if (!"".equals(file)) {
            Glide.with(mContext).load(file).error(R.drawable.ic_avatar).into((ImageView) title.getHeadView());
        } else {
            Glide.with(mContext).load(R.drawable.ic_avatar).into((ImageView) title.getHeadView());
        }
    }

    /**
     * The last entry with getFirstTowID 1 gives the temperature and the last with 2 gives the
     * humidity. A reading that is missing stays at 0.0. Both values are formatted into the title's
     * second line with the temp_humidity string.
     */
    public static void updateSensorInfo(List<SensorDetailsInfo> s, MyTitleBar mTitle, Context mContext) {
        double temperature = 0.0;           //温度
        double humidity = 0.0;              //湿度
        for (SensorDetailsInfo sd : s) {
            if (sd.getFirstTowID() == 1) {
                temperature = sd.getData();   // 获取温度
            } else if (sd.getFirstTowID() == 2) {
                humidity = sd.getData();   //获取湿度
            }
        }
        //设置温度和湿度
        if (mTitle != null) {
            mTitle.setAppTitleSecondVisible(true);
            mTitle.setAppTitleSecond(StaticUtils.stringFormat(mContext.getString(R.string.temp_humidity), temperature, humidity));
        }
    }

    /**
     * 跳转个人设置界面
     */
    private void eventAccount() {
        // Opens the user center with request code 1001 and the current device list.
        Intent intent = new Intent();
        intent.setClass(mContext, UserCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", (Serializable) mDeviceInfoList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * 接收头像更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventBusMessage event) {
        // Only photo-change events are handled, on the main thread so the view can be set
        // directly. The event data is a String turned into a bitmap and then a drawable for the
        // avatar. A FileNotFoundException is only printed and leaves the previous avatar in place.
        if (event.getCode() == EventBusCode.MODIFY_PHOTO_CODE) {
            try {
                String bit = (String) event.getData();
                mTitle.setHeadImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.streamToBitmap(bit), getResources()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
