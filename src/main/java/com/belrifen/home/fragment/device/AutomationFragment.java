/*
 * Shows the user's automation rules in a pull-to-refresh list, reloads them from the server
 * whenever the fragment becomes visible, and sends single-rule changes back. Visibility drives the
 * flow. onResume and onHiddenChanged(false) take the device list from the host
 * MainFragmentActivity, pick a sensor for the title bar through setDevices, then request the
 * rules. The first successful response builds the adapter; later responses only replace its data.
 * Taps, long presses and switch toggles from the adapter come back through the listener methods.
 * They lead either to the edit screen or to setAutomation, which edits the shared
 * mAutomationBeanList in place and redraws the adapter from it.
 */
package com.belrifen.home.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.device.AutomationEditActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.sensor.SensorDetailsInfoAlarmState;
import com.belrifen.home.activity.user.UserCenterActivity;
import com.belrifen.home.adapter.device.AutomationFragmentAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.EventBusMessage;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.constant.EventBusCode;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the refresh listener, as the device-list listener for the host activity, and as the
 * click listener for its own adapter, so all of these callbacks share the same two lists.
 */
public class AutomationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceListListener, RecyclerListClickListener {

    @BindView(R.id.automation_title)
    MyTitleBar mTitle;
    @BindView(R.id.automation_rv)
    RecyclerView mAutomationRv;
    @BindView(R.id.automation_swipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Re-read from the host activity every time the fragment is shown, then handed to the adapter
     * and to the screens this fragment launches.
     */
    private List<DeviceInfo> mDeviceInfoList;
    /**
     * Null until the first successful fetch. Each fetch replaces it, and setAutomation edits it in
     * place by position.
     */
    private List<AutomationBean> mAutomationBeanList;
    /**
     * Created inside the first successful fetch rather than in inits, so it is built with parsed
     * rules and the current device list.
     */
    private AutomationFragmentAdapter mAdapter;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.automation, container, false);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true, false, false, true);
        mTitle.setLeftTitle("");
        mTitle.setAppTitle(BelrifenData.getInstance().getShowName(mContext));
        mTitle.setRightIcon(R.drawable.add_select);
        // 100 is the value eventAddAutomation treats as creating a new rule rather than editing an
        // existing one.
        mTitle.setOnRightButtonClickListener(view -> eventAddAutomation(100));
        mTitle.setOnLeftButtonClickListener(view -> eventAccount());
        mTitle.setAppTitleTextSize(14);
        mTitle.setAppTitleSecondTextSize(10);
    }

    @Override
    protected void inits() {
        initAdapter();
        ScenesFragment.setHeadIcon(mContext, mTitle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Treats resuming like being unhidden, so coming back from another activity reloads both
        // devices and rules.
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hides the right icon until a rule fetch succeeds; getAutomation shows it again.
            mTitle.setRightIvVisibility(false);
            ((MainFragmentActivity) mContext).setDeviceListListener(this);
            mDeviceInfoList = ((MainFragmentActivity) mContext).getDeviceInfos();
            setDevices(mDeviceInfoList);
            manualGetAutomation();
        }
    }

    private void manualGetAutomation() {
        // The spinner is turned on through post so the change is applied on the view's message
        // queue. onRefresh is then called directly, because setting the refreshing state from code
        // does not call the refresh listener.
        mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getAutomation();
    }

    @Override
    public void onItemClick(int index) {
        eventAddAutomation(index);
    }

    @Override
    public void onItemLongClick(int index) {
        eventOnLongClick(index);
    }

    @Override
    public void onSwitch(int index, boolean check) {
        // The bean is changed before the request so the switch state holds at once; setAutomation
        // flips it back if the server rejects the change.
        mAutomationBeanList.get(index).setEn(check ? 1 : 0);
        setAutomation(index, 1);
    }

    private void getAutomation() {
        RequestClient.getAutomation(getActivity(), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(getActivity(), response)) {
                    // Each fetch swaps in a new list, and every index later passed to
                    // setAutomation or eventAddAutomation refers to this list.
                    mAutomationBeanList = JSONParseUtils.parseAutomation(response);
                    if (mAdapter == null) {
                        MyApplication application = (MyApplication) mContext.getApplication();
                        mAdapter = new AutomationFragmentAdapter(mContext, mAutomationBeanList, mDeviceInfoList, application.getDeviceSnInfos());
                        mAdapter.setListener(AutomationFragment.this);
                        mAutomationRv.setAdapter(mAdapter);
                    } else {
                        // The device list is passed again because onHiddenChanged may have re-read
                        // it from the activity since the adapter was built.
                        mAdapter.setDeviceInfoList(mDeviceInfoList);
                        mAdapter.setDataList(mAutomationBeanList);
                    }
                    mTitle.setRightIvVisibility(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Leaves the view alone when the host activity is finishing, since the reply can
                // arrive after the user has left.
                if (!mContext.isFinishing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Sends one rule back with its mode set to status: 1 after a switch toggle, or 2 for delete
     * from the long-press menu. The bean is captured by position before the request, and on a
     * successful delete that same position is removed from the list.
     */
    private void setAutomation(final int position, final int status) {
        final AutomationBean mAutomationBean = mAutomationBeanList.get(position);
        mAutomationBean.setMode(status);
        RequestClient.setAutomation(mContext, mAutomationBean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    if (status == 2) {
                        // Removal happens only after success, so a delete that fails leaves its
                        // row in the list.
                        mAutomationBeanList.remove(position);
                    }
                    mAdapter.setDataList(mAutomationBeanList);
                } else {
                    // 开关失败时恢复原来的状态
                    if (response.optInt("code") == 500) {
                        // Only a reply carrying code 500 reverts the switch; other failure codes
                        // keep the value set in onSwitch.
                        if (status == 1) {
                            // Undoes onSwitch by inverting: a toggle to on set en to 1, and a
                            // rejection here sets it back to 0.
                            mAutomationBean.setEn((mAutomationBean.getEn() == 1) ? 0 : 1);
                            mAdapter.setDataList(mAutomationBeanList);
                        }
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                 // A network error reverts a switch the same way. The adapter is redrawn for
                 // either status, and a failed delete still shows its row because nothing was
                 // removed.
                 if (status == 1) {
                     mAutomationBean.setEn((mAutomationBean.getEn() == 1) ? 0 : 1);
                 }
                 mAdapter.setDataList(mAutomationBeanList);
            }
        });
    }

    /**
     * Sets only the layout manager and refresh styling; the adapter is attached later, when the
     * first fetch succeeds.
     */
    private void initAdapter() {
        mAutomationRv.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setOnRefreshListener(this);
    }


    /**
     * Opens the user center with the current device list attached under the esi_Device_Info key.
     */
    private void eventAccount() {
        Intent intent = new Intent();
        intent.setClass(mContext, UserCenterActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", (Serializable) mDeviceInfoList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * When index is 100 the screen opens for a new rule: the 12-rule cap is checked and no bean is
     * attached. For example, with 12 rules, tapping add shows a toast, while tapping row 3 still
     * opens that rule for editing.
     */
    private void eventAddAutomation(int index) {
        if (mAutomationBeanList.size() >= 12 && index == 100) {
            Tip.showToast(mContext, R.string.most_twelve_scene);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, AutomationEditActivity.class);
        Bundle bundle = new Bundle();
        if (index != 100) {
            AutomationBean automationBean = mAutomationBeanList.get(index);
            bundle.putParcelable("automation", automationBean);
        }
        bundle.putSerializable("devices", (Serializable) mDeviceInfoList);
        intent.putExtras(bundle);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * 长按弹出设置和删除选项
     *
     * @param index 序号
     */
    private void eventOnLongClick(int index) {
        // Settings reuses the tap path through onItemClick. Delete calls setAutomation with status
        // 2 directly.
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain)
                        , view -> onItemClick(index))
                .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain)
                        , view -> setAutomation(index, 2)).show();
    }

    /**
     * Runs on the main thread because it changes the title bar. Only photo-change messages are
     * handled; their data is cast to a String and loaded as an image, and a FileNotFoundException
     * is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventBusMessage message) {
        if (message.getCode() == EventBusCode.MODIFY_PHOTO_CODE) {
            try {
                mTitle.setHeadImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.streamToBitmap((String) message.getData()), getResources()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks which sensor's readings appear in the title. A saved sensor_sn is kept while that
     * device is still in the list; otherwise the first device whose SN maps to DeviceType.SENSOR
     * is saved in its place. Example: the saved SN is gone and the list is [light, sensorA,
     * sensorB], so sensorA is stored. If no sensor is found, the old value stays and no matching
     * device updates the title.
     */
    @Override
    public void setDevices(List<DeviceInfo> devices) {
        String sensorSN = (String) Preferences.getParam(mContext, "sensor_sn", "");
        if (!TextUtils.isEmpty(sensorSN)) {
            boolean isInList = false;
            for (DeviceInfo deviceInfo : devices) {
                if (TextUtils.equals(sensorSN, deviceInfo.getSn())) {
                    isInList = true;
                    break;
                }
            }
            if (!isInList) {
                for (int i = 0; i < devices.size(); i++) {
                    DeviceInfo deviceInfo = devices.get(i);
                    int deviceType = DeviceUtil.Companion.getDeviceType(deviceInfo.getSn());
                    String sn = devices.get(i).getSn();
                    if (deviceType == DeviceType.SENSOR) {
                        Preferences.setParam(mContext, "sensor_sn", sn);
                        sensorSN = sn;
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfo deviceInfo = devices.get(i);
                int deviceType = DeviceUtil.Companion.getDeviceType(deviceInfo.getSn());
                String sn = devices.get(i).getSn();
                if (deviceType == DeviceType.SENSOR) {
                    Preferences.setParam(mContext, "sensor_sn", sn);
                    sensorSN = sn;
                    break;
                }
            }
        }
        // isAdded stops title updates while the fragment is detached, since the activity can call
        // this listener at any time.
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo dev = devices.get(i);
            if (dev.getSn().equals(sensorSN)) {
                SensorDetailsInfoAlarmState sensorDetailsInfoAlarmState = dev.getSensorDetailsInfo();
                if (sensorDetailsInfoAlarmState != null && isAdded()) {
                    List<SensorDetailsInfo> sensorDetailsInfo = sensorDetailsInfoAlarmState.getSensorDetailsInfos();
                    ScenesFragment.updateSensorInfo(sensorDetailsInfo, mTitle, mContext);
                }
            }
        }
    }

    @Override
    public void setWifiLightNow(List<DeviceInfo> deviceInfos) {

    }
}
