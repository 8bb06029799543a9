/*
 * Edits one automation: a single sensor trigger condition with a time window, a list of device
 * actions, an optional message action and a delay in seconds, then submits it with
 * RequestClient.setAutomation. inits either builds a new AutomationBean or loads one from the
 * intent, and binds its action list to a SceneEditAdapter. Taps launch child screens with request
 * codes, and onActivityResult merges what they return back into mAutomationBean and refreshes the
 * views. State shared across these paths is mAutomationBean, mDeviceInfoList, isHas (whether the
 * condition's sensor was resolved) and after (the delay). eventSave checks the bean, writes the
 * delay back into it and sends it.
 */
package com.belrifen.home.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.adapter.device.SceneEditAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewNum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 自动化编辑
 */
public class AutomationEditActivity extends BaseActivity implements RecyclerListClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them to decide
     * which part of the automation a returned result replaces.
     */
    public static final int REQUEST_CODE_CONDITION = 1;
    public static final int REQUEST_CODE_ACTIONS = 2;
    public static final int REQUEST_CODE_TIME = 3;
    /**
     * Result code, not a request code: when it comes back for REQUEST_CODE_ACTIONS, the result
     * toggles the message action instead of adding a device action.
     */
    public static final int RESULT_CODE_MESSAGE = 4;

    RecyclerView mAutomationRv;
    TextView mNoConditionAddTv;
    ImageButton mActionsAdd;
    ImageView mConditionAddIv;
    RelativeLayout mConditionRl;
    RelativeLayout mNoActionAddRl;
    ImageView mConditionIconIv;
    TextView mConditionTimeTv;
    TextView mConditionNameTv;
    ImageView mConditionTimeIb;
    TextView mConditionTv;
    MyTitleBar mTitle;
    RelativeLayout mMessageRl;
    View mMessageLine;
    ImageView mDelayIv;
    TextView mDelayTv;

    private PickerViewNum numPv;

    /**
     * Set to 100 only when a new automation is created; it is read only to choose between the add
     * and edit titles.
     */
    private int postion;
    /**
     * True once the condition's sensor is found in mDeviceInfoList or a new condition comes back
     * from its editor. It gates opening the sensor detail screen and the Settings sheet item, and
     * setConditionDataTv greys the condition out while it is false.
     */
    private boolean isHas = false;
    private SensorDetailsInfo mSensorDetailsInfo;
    private AutomationBean mAutomationBean;
    private SceneEditAdapter mAdapter;
    private List<DeviceInfo> mDeviceInfoList;
    /**
     * Delay in seconds, edited through the picker (0-60); it lives here and is copied into the
     * bean only in eventSave.
     */
    private int after;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_edit);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true, true, true, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setRightTitle(getString(R.string.ok));

        // Back leaves without saving; the right-hand "ok" button validates and submits through
        // eventSave.
        mTitle.setOnLeftButtonClickListener(view -> defaultFinish());
        mTitle.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        Intent mIntent = getIntent();
        mAutomationBean = mIntent.getParcelableExtra("automation");
        // Unchecked cast of the device list; eventAddAction later rewrites choose flags on these
        // same objects.
        mDeviceInfoList = (List<DeviceInfo>) mIntent.getSerializableExtra("devices");

        if (mAutomationBean == null) {
            List<SceneActionBean> dos = new ArrayList<>();

            mAutomationBean = new AutomationBean();

            Calendar calendar = Calendar.getInstance();
            // Packs the current time into the id: hour from bit 24, minute in bits 16-23, second
            // in bits 8-15, and a random 0-98 in the low byte. For example, 14:05:30 with r = 7
            // gives (14<<24)|(5<<16)|(30<<8)|7 = 235216391.
            int h = calendar.get(Calendar.HOUR_OF_DAY) << 24;
            int m = calendar.get(Calendar.MINUTE) << 16;
            int s = calendar.get(Calendar.SECOND) << 8;
            int r = (int) (Math.random() * 99);
            int id = h | m | s | r;

            mAutomationBean.setId(id);
            mAutomationBean.setDoX(dos);
            postion = 100;

            setConditionNoAddVisibility(View.VISIBLE);
            setActionNoAddVisibility(View.VISIBLE);
        } else {
            // For an existing automation, mode is set to 1 and the stored condition is resolved
            // against the device list. setCondition reads getIfX().get(0), so a loaded bean must
            // carry at least one condition.
            mAutomationBean.setMode(1);
            setCondition(mAutomationBean);
            setConditionNoAddVisibility(View.GONE);
            setActionNoAddVisibility(View.GONE);
            setCondition(mAutomationBean);
        }

        // The delay row shows the value followed by the seconds label; for example, after = 5
        // shows "5" plus R.string.sec.
        after = mAutomationBean.getAfter();
        mDelayTv.setText(StaticUtils.stringFormat("%s%s", after, getString(R.string.sec)));
        mMessageRl.setVisibility(mAutomationBean.getMsg() == 1 ? View.VISIBLE : View.GONE);
        mMessageLine.setVisibility(mAutomationBean.getMsg() == 1 ? View.VISIBLE : View.GONE);
        mTitle.setAppTitle(getString(postion == 100 ? R.string.add_automation : R.string.edit_automation));

        mAutomationRv.setLayoutManager(new LinearLayoutManager(this));
        MyApplication myApplication = (MyApplication) mContext.getApplication();
        // The adapter is given the bean's own action list, so later code changes getDoX() in place
        // and then calls setDataList to redraw.
        mAdapter = new SceneEditAdapter(mContext, mAutomationBean.getDoX(), mDeviceInfoList, myApplication.getDeviceSnInfos());
        mAutomationRv.setAdapter(mAdapter);
        mAdapter.setListener(this);

        // A long press on the message row offers Delete, which clears msg. If no device actions
        // are left either, the empty-actions placeholder comes back.
        mMessageRl.setOnLongClickListener(v -> {
            new ActionSheetDialog(mContext).builder().setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                            which -> {

                                mAutomationBean.setMsg(0);
                                mMessageRl.setVisibility(View.GONE);
                                mMessageLine.setVisibility(View.GONE);

                                if (mAutomationBean.getDoX() == null || mAutomationBean.getDoX().size() == 0) {

                                    setActionNoAddVisibility(View.VISIBLE);
                                }
                            }).show();
            return true;
        });
    }

    /**
     * Routes taps by view id. The condition row opens the sensor detail editor only when isHas is
     * true; otherwise it shows the offline toast.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.automation_condition_time_ib:
                intentConditionTimeActivity();
                break;
            case R.id.automation_condition_rl:
                if (isHas) {
                    intentConditionSensorDetailActivity();
                } else {
                    Tip.showToast(mContext, R.string.device_off_line);
                }
                break;
            case R.id.automation_condition_add_iv:
                // intent() reuses this activity's incoming Intent, so the gateway list receives
                // the same extras this screen was started with.
                intent(AutomationAddConditionGatewayListActivity.class, REQUEST_CODE_CONDITION);
                break;
            case R.id.add_new_scene_actions_add:
                eventAddAction();
                break;
            case R.id.automation_delay_iv:
                // The picker is rebuilt with the current delay before it is shown, so it opens at
                // the last chosen value.
                setPickerView();
                numPv.show();
                break;
        }
    }

    /**
     * Only the condition row is handled; returning true consumes the long press for every id.
     */
    public boolean OnLongClick(View v) {
        switch (v.getId()) {
            case R.id.automation_condition_rl:
                eventOnLongClick();
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(int position) {
        // Finds the action's device in mDeviceInfoList by tagsn and shows the offline toast if
        // none matches. Otherwise it opens the detail editor chosen by device type; a type
        // matching none of the four branches does nothing.
        SceneActionBean mSceneActionBean = mAutomationBean.getDoX().get(position);
        String tagsn = mSceneActionBean.getTagsn();
        int type = DeviceUtil.Companion.getDeviceType(tagsn);
        DeviceInfo deviceInfo = null;

        Iterator<DeviceInfo> it = mDeviceInfoList.iterator();
        while (it.hasNext()) {
            DeviceInfo next = it.next();
            if (tagsn.equals(next.getSn())) {
                deviceInfo = next;
                break;
            }
        }

        if (deviceInfo == null) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }

        if (DeviceUtil.Companion.isAllPower(type)) {
            startDetailActivity(deviceInfo, mSceneActionBean, SceneAddActionsPowerDetailActivity.class);
        } else if (type == DeviceType.SENSOR) {
            startDetailActivity(deviceInfo, mSceneActionBean, SceneAddActionsSensorDetailNextActivity.class);
        } else if (type == DeviceType.MELODY_LIGHT) {
            startDetailActivity(deviceInfo, mSceneActionBean, SceneAddActionsMelodyLightDetailActivity.class);
        } else if (DeviceUtil.Companion.isSmartBulb(type)) {
            startDetailActivity(deviceInfo, mSceneActionBean, SceneAddActionsTemperatureLightDetailActivity.class);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    @Override
    public void onSwitch(int position, boolean isChecked) {
    }

    /**
     * What 2 shows the loading dialog; what 1 closes it and goes back. eventSave posts 2 at once
     * and 1 after 1000 ms, so a successful save shows the dialog for about a second before
     * leaving. The Handler uses the looper of the thread that built the activity, so the network
     * callback's thread does not matter.
     */
    Handler handler = new Handler((Message msg) -> {
        switch (msg.what) {
            case 1:
                Tip.closeLoadDialog();
                onBackPressed();
                break;
            case 2:
                Tip.showLoadDialog(mContext);
                break;
            default:
                break;
        }
        return true;
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a plain back press, leaves the automation unchanged.
        if (data == null) {
            return;
        }
        AutomationBean.IfBean ifBean;
        SceneActionBean mSceneActionBean;
        String sceneActionTagSn;
        int appResultActivityType;

        switch (resultCode) {
            case Activity.RESULT_OK:
            case 1:
                if (requestCode == REQUEST_CODE_CONDITION) {
                    // The returned condition replaces the whole condition list with a
                    // single-element list, so an automation holds exactly one condition after
                    // this.
                    ifBean = (AutomationBean.IfBean) data.getParcelableExtra("automation_if_action");
                    String sn = mAutomationBean.getSn();

                    // An sn already on the bean is kept; the returned "sn" is used only when the
                    // bean has none, as for a new automation or after the condition was deleted.
                    sn = TextUtils.isEmpty(sn) ? data.getStringExtra("sn") : sn;

                    List<AutomationBean.IfBean> ifBeans = new ArrayList<>();
                    ifBeans.add(ifBean);

                    mAutomationBean.setIfX(ifBeans);
                    mAutomationBean.setSn(sn);
                    setCondition(mAutomationBean);
                    // Set after setCondition, so the new condition renders greyed if its sensor
                    // was not found, but it still counts as present for later taps.
                    isHas = true;
                } else if (requestCode == REQUEST_CODE_TIME) {
                    // The time editor was given the whole bean, and the bean it returns replaces
                    // mAutomationBean outright before the time text is redrawn.
                    mAutomationBean = data.getParcelableExtra("automation");
                    setTime();
                } else if (requestCode == REQUEST_CODE_ACTIONS) {
                    setActionNoAddVisibility(View.GONE);

                    // Merges the returned action. Sensor actions match an existing entry on both
                    // tagsn and id, so one sensor can carry several actions; other devices match
                    // on tagsn alone, so each has at most one. A match is replaced in place,
                    // otherwise the action is appended.
                    mSceneActionBean = data.getParcelableExtra("scene_action");
                    sceneActionTagSn = mSceneActionBean.getTagsn();

                    for (int i = 0; i < mAutomationBean.getDoX().size(); i++) {
                        SceneActionBean sceneActionBean = mAutomationBean.getDoX().get(i);
                        String tagnSn = sceneActionBean.getTagsn();
                        // The type comes from the returned action's tagsn, so it is the same on
                        // every pass of the loop.
                        appResultActivityType = DeviceUtil.Companion.getDeviceType(sceneActionTagSn);

                        if (appResultActivityType == DeviceType.SENSOR) {
                            if (sceneActionTagSn.equals(tagnSn) && (sceneActionBean.getId().equals(mSceneActionBean.getId()))) {
                                mAutomationBean.getDoX().set(i, mSceneActionBean);

                                mAdapter.setDataList(mAutomationBean.getDoX());
                                return;
                            }
                        } else if (sceneActionTagSn.equals(tagnSn)) {
                            mAutomationBean.getDoX().set(i, mSceneActionBean);
                            mAdapter.setDataList(mAutomationBean.getDoX());
                            return;
                        }
                    }

                    mAutomationBean.getDoX().add(mSceneActionBean);
                    mAdapter.setDataList(mAutomationBean.getDoX());
                }
                break;
            // The message action carries no data of its own; it only sets msg to 1 or 0 and shows
            // or hides its row.
            case RESULT_CODE_MESSAGE:
                if (requestCode == REQUEST_CODE_ACTIONS) {
                    boolean isMessage = data.getBooleanExtra("isMessage", false);
                    mMessageRl.setVisibility(isMessage ? View.VISIBLE : View.GONE);
                    mMessageLine.setVisibility(isMessage ? View.VISIBLE : View.GONE);
                    mAutomationBean.setMsg(isMessage ? 1 : 0);
                    setActionNoAddVisibility(View.GONE);
                }
                break;
        }
    }

    private void eventOnLongClick() {
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext);
        // The dialog is cancelable; the Settings item is added only when the condition's sensor
        // was resolved.
        mActionSheetDialog.builder().setCancelable(true).setCancelable(true);

        if (isHas) {
            mActionSheetDialog.builder().addSheetItem(getString(R.string.settings),
                    ContextCompat.getColor(mContext, R.color.colorMain),
                    which -> intentConditionSensorDetailActivity());
        }

        mActionSheetDialog.builder().addSheetItem(getString(R.string.delete),
                ContextCompat.getColor(mContext, R.color.colorMain),
                which -> {
                    // Delete clears sn as well as the condition, so the next condition picked
                    // takes its sn from the result. The remove(0) call requires one condition to
                    // exist.
                    mAutomationBean.setSn("");
                    mAutomationBean.getIfX().remove(0);
                    setConditionNoAddVisibility(View.VISIBLE);
                }).show();
    }

    /**
     * Settings reuses onItemClick for the same position. Delete removes that action, refreshes the
     * adapter and shows the placeholder once the list is empty.
     */
    private void eventOnLongClick(int position) {
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext);
        mActionSheetDialog.builder().setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getString(R.string.settings),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> onItemClick(position))
                .addSheetItem(getString(R.string.delete),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> {
                            mAutomationBean.getDoX().remove(position);
                            mAdapter.setDataList(mAutomationBean.getDoX());

                            if (mAutomationBean.getDoX().size() == 0) {
                                setActionNoAddVisibility(View.VISIBLE);
                            }
                        }).show();
    }

    /**
     * Keeps the placeholder and the condition row mutually exclusive: a VISIBLE placeholder hides
     * the row, and GONE shows it.
     */
    private void setConditionNoAddVisibility(int visibility) {
        mNoConditionAddTv.setVisibility(visibility);
        mConditionAddIv.setVisibility(visibility);
        mConditionRl.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Same pairing for actions: the placeholder and the action list are never shown together.
     */
    private void setActionNoAddVisibility(int visibility) {
        mNoActionAddRl.setVisibility(visibility);
        mAutomationRv.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置延时秒数选择器（0-60 秒）
     */
    private void setPickerView() {
        // The picker is created once and reused; its range, label and listeners are reset on each
        // call.
        if (numPv == null) {
            numPv = new PickerViewNum(mContext);
        }

        numPv.setNum(after, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        numPv.setOnNumSelectListener(num -> {
            // Only the field and label change here; the bean's delay is updated at save time.
            after = num;
            mDelayTv.setText(StaticUtils.stringFormat("%s%s", num, getString(R.string.sec)));
        });

        numPv.setOnCancelListener(aBoolean -> {
        });
    }

    private void intent(Class<?> serviceClass, int requestCode) {
        // This mutates the activity's own Intent by changing its target class, then starts it with
        // all its current extras.
        Intent intent = getIntent();
        intent.setClass(this, serviceClass);
        startActivityForResult(intent, requestCode);
        StaticUtils.enterAnimation(this);
    }

    private void intentConditionSensorDetailActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The condition editor needs an existing condition, and under "devices" it receives the
        // sensor item that setCondition resolved, which may be null when isHas is false.
        AutomationBean.IfBean ifBean = mAutomationBean.getIfX().get(0);
        bundle.putParcelable("automation_if_action", ifBean);
        bundle.putSerializable("devices", mSensorDetailsInfo);
        intent.putExtras(bundle);
        intent.setClass(this, AutomationAddConditionSensorDetailActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONDITION);
        StaticUtils.enterAnimation(this);
    }

    private void intentConditionTimeActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The whole bean goes to the time editor because the REQUEST_CODE_TIME branch takes a full
        // bean back.
        bundle.putParcelable("automation", mAutomationBean);
        intent.putExtras(bundle);
        intent.setClass(this, AutomationEditTimeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_TIME);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Every action detail editor reports under REQUEST_CODE_ACTIONS, so its result goes through
     * the merge in onActivityResult.
     */
    private void startDetailActivity(DeviceInfo deviceInfo, SceneActionBean sceneActionBean, Class<?> detailActivityClass) {
        Intent intent = new Intent();
        intent.setClass(mContext, detailActivityClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceInfo);
        bundle.putParcelable("scene_action", sceneActionBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(AutomationEditActivity.this);
    }

    /**
     * Looks for a device whose sn equals the bean's sn and that has sensor details, then for a
     * sub-item whose id equals the condition's seid. The first match is stored for the detail
     * editor, sets isHas and renders with its name and state. If nothing matches and isHas is
     * still false, the unknown-device name with state 0 is shown instead.
     */
    private void setCondition(AutomationBean mAutomationBean) {
        String snInfo = mAutomationBean.getSn();
        AutomationBean.IfBean ifBean = mAutomationBean.getIfX().get(0);
        String id = ifBean.getSeid();

        Iterator<DeviceInfo> it1 = mDeviceInfoList.iterator();
        while (it1.hasNext()) {
            DeviceInfo next = it1.next();
            if (next.getSn().equals(snInfo) && next.getSensorDetailsInfo() != null) {
                List<SensorDetailsInfo> sList = next.getSensorDetailsInfo().getSensorDetailsInfos();
                Iterator<SensorDetailsInfo> it2 = sList.iterator();

                while (it2.hasNext()) {
                    SensorDetailsInfo it = it2.next();
                    if (it.getId().equals(id)) {
                        mSensorDetailsInfo = it;
                        isHas = true;
                        setCondition(ifBean, it.getName(), it.getState());
                        return;
                    }
                }
            }
        }

        if (!isHas) {
            setCondition(ifBean, getString(R.string.unknown_device), 0);
        }
    }

    /**
     * Draws the condition: a display name from StaticUtils.getSensorName, the time window, an icon
     * chosen by seid and state, then a text picked by the type codes labelled in the cases. cond
     * picks the below/above wording and v is the display form of the stored data. Any type not
     * listed leaves the previous text in place.
     */
    private void setCondition(AutomationBean.IfBean ifx, String name, int state) {
        setConditionNoAddVisibility(View.GONE);
        String result = StaticUtils.getSensorName(mContext, ifx.getType(), name, state);
        mConditionNameTv.setText(result);

        int cond = ifx.getCond();
        int v = ifx.getShowData(ifx.getData());

        setTime();

        mConditionIconIv.setImageResource(SensorType.Companion.getIconResource(ifx.getSeid(), state));

        switch (ifx.getType()) {
            case 20://感应
                setConditionDataTv(getString(R.string.someone_moved));
                break;
            case 21://门磁
                setConditionDataTv(getString(v == 0 ? R.string.door_window_close : R.string.door_window_open));
                break;
            case 23://烟雾
                setConditionDataTv(getString(R.string.have_smoke));
                break;
            case 1://温度
                // For example, cond 0 and v 18 give the temperature_below text followed by "18 ℃";
                // any non-zero cond uses the above text.
                setConditionDataTv(StaticUtils.stringFormat("%s%d \u2103", cond == 0 ? getString(R.string.temperature_below) : getString(R.string.temperature_above), v));
                break;
            case 41://温度
                setConditionDataTv(StaticUtils.stringFormat("%s%d \u2103", cond == 0 ? getString(R.string.temperature_below) : getString(R.string.temperature_above), v));
                break;
            case 3://光照
                setConditionDataTv(getString(cond == 0 ? R.string.light_dark : R.string.light_bright));
                break;
            case 24://漏水
                setConditionDataTv(getString(R.string.is_leaking));
                break;
            case 2://湿度
                setConditionDataTv(StaticUtils.stringFormat("%s%d %%", cond == 0 ? getString(R.string.humidity_below) : getString(R.string.humidity_above), v));
                break;
            case 42://湿度
                setConditionDataTv(StaticUtils.stringFormat("%s%d %%", cond == 0 ? getString(R.string.humidity_below) : getString(R.string.humidity_above), v));
                break;
            case 5://空气质量
                // Three-way mapping: cond 0 is excellent, 1 is good and any other value is bad.
                setConditionDataTv(cond == 0 ? getString(R.string.air_excellent) : cond == 1 ? getString(R.string.air_good) : getString(R.string.air_bad));
                break;
            case 4://噪音分贝
                setConditionDataTv(StaticUtils.stringFormat("%s%d db", cond == 0 ? getString(R.string.noise_below) : getString(R.string.noise_above), v));
                break;
            case 25://门铃按钮
                setConditionDataTv(getString(R.string.onclick_door_bell));
                break;
        }
    }

    /**
     * Only isHas decides the look: a resolved sensor is drawn at full opacity in the normal text
     * colour, an unresolved one at half opacity in grey.
     */
    private void setConditionDataTv(String value) {
        mConditionTv.setText(value);
        if (isHas) {
            mConditionIconIv.setAlpha(1.0f);
            mConditionTv.setTextColor(getResources().getColor(R.color.colorText));
            mConditionNameTv.setTextColor(getResources().getColor(R.color.colorText));
        } else {
            mConditionIconIv.setAlpha(0.5f);
            mConditionTv.setTextColor(getResources().getColor(R.color.colorGray));
            mConditionNameTv.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }

    /**
     * The time list holds two minute-of-day values, start and end, and needs at least two entries.
     * For example, 450 and 1290 become "07:30-21:30".
     */
    private void setTime() {
        List<Integer> t = mAutomationBean.getTime();
        int from = t.get(0);
        int to = t.get(1);
        String time = StaticUtils.stringFormat("%02d:%02d-%02d:%02d", from / 60, from % 60, to / 60, to % 60);
        mConditionTimeTv.setText(time);
    }

    private void eventAddAction() {

        // Adding is refused once more than five actions exist, so this path can build at most six.
        if (mAutomationBean.getDoX().size() > 5) {
            Tip.showToast(mContext, R.string.automation_max);
            return;
        }

        boolean isJump;

        /**
         * 重置
         */
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo deviceInfo = mDeviceInfoList.get(i);

            // Clears the device-level alarm flag and every sub-item choose flag, so the marks set
            // below reflect only the actions currently in the bean.
            if (mDeviceInfoList.get(i).getSensorDetailsInfo() != null) {
                mDeviceInfoList.get(i).getSensorDetailsInfo().setAlarmChoose(false);

                for (int j = 0; j < deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos().size(); j++) {
                    mDeviceInfoList.get(i).getSensorDetailsInfo().getSensorDetailsInfos().get(j).setChoose(false);
                }
            }
        }


        // Marks what each sensor action already uses. An action whose getFirstTowID is 0xe3 marks
        // the matching sub-item as chosen; any other sensor action marks the device's alarm as
        // chosen.
        for (SceneActionBean sceneActionBean : mAutomationBean.getDoX()) {
            int deviceType = DeviceUtil.Companion.getDeviceType(sceneActionBean.getTagsn());

            if (deviceType == DeviceType.SENSOR) {
                if (sceneActionBean.getFirstTowID() == 0xe3) {

                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        DeviceInfo deviceInfo = mDeviceInfoList.get(i);

                        if (sceneActionBean.getTagsn().equals(deviceInfo.getSn())) {
                            // Assumes a sensor device named by an action has sensor details; the
                            // lookup is not null-checked here.
                            List<SensorDetailsInfo> fors = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();

                            for (int j = 0; j < fors.size(); j++) {
                                if (fors.get(j).getId().equals(sceneActionBean.getId())) {
                                    mDeviceInfoList.get(i).getSensorDetailsInfo().getSensorDetailsInfos().get(j).setChoose(true);
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < mDeviceInfoList.size(); j++) {
                        DeviceInfo deviceInfo = mDeviceInfoList.get(j);

                        if (sceneActionBean.getTagsn().equals(deviceInfo.getSn())) {
                            mDeviceInfoList.get(j).getSensorDetailsInfo().setAlarmChoose(true);
                        }
                    }
                }
            }
        }

        List<DeviceInfo> deviceList = new ArrayList<>();

        /**
         * 过滤离线及已无可选动作的设备
         */
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo deviceInfo = mDeviceInfoList.get(i);
            String snInfo = deviceInfo.getSn();

            // A device is offered only if it is online (getLine() == 1) and isJump stays true. A
            // device without actions keeps it true. A non-sensor device with an action is dropped.
            // A sensor with an action stays if any 0xe3 sub-item is still unchosen or its alarm is
            // unchosen, so a sensor whose 0xe3 sub-items and alarm are all used is dropped.
            isJump = true;

            for (SceneActionBean sceneActionBean : mAutomationBean.getDoX()) {
                if (sceneActionBean.getTagsn().equals(snInfo)) {
                    isJump = false;
                    int deviceType = DeviceUtil.Companion.getDeviceType(sceneActionBean.getTagsn());
                    if (deviceType == DeviceType.SENSOR) {
                        List<SensorDetailsInfo> fors = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();

                        for (int j = 0; j < fors.size(); j++) {
                            SensorDetailsInfo sensorDetailsInfo = fors.get(j);

                            if (sensorDetailsInfo.getFirstTowID() == 0xe3) {
                                if (!sensorDetailsInfo.isChoose()) {
                                    isJump = true;
                                }
                            }
                        }

                        if (!deviceInfo.getSensorDetailsInfo().isAlarmChoose()) {
                            isJump = true;
                        }

                        break;
                    }

                    // Only the first action naming this device is examined, since the remaining
                    // flags were set in the marking pass.
                    break;
                }
            }

            if (deviceInfo.getLine() == 1 && isJump) {
                deviceList.add(deviceInfo);
            }
        }

        Intent intent = new Intent();
        intent.setClass(mContext, SceneAddActionsActivity.class);
        Bundle bundle = new Bundle();
        // Sends the filtered device list, whether the message action is already set, and a flag
        // saying the caller is an automation.
        bundle.putSerializable("devices", (Serializable) deviceList);
        bundle.putBoolean("isMessage", mAutomationBean.getMsg() == 1);
        bundle.putBoolean("automation", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(this);
    }

    private void eventSave() {
        // A save needs a condition, plus at least one device action or the message action; each
        // missing part gets its own toast.
        if (mAutomationBean.getIfX() == null || mAutomationBean.getIfX().size() == 0) {
            Tip.showToast(mContext, R.string.please_add_condition);
            return;
        }

        if (mAutomationBean.getDoX().size() == 0 && mAutomationBean.getMsg() == 0) {
            Tip.showToast(mContext, R.string.please_add_actions);
            return;
        }

        // The picker's delay reaches the bean only here, right before the request is built.
        mAutomationBean.setAfter(after);

        RequestClient.setAutomation(mContext, mAutomationBean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {

                // Only a response judged successful triggers the handler; a failed request leaves
                // this screen open and unchanged.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
    }
}
