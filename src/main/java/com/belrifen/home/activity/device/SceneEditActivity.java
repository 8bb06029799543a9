/*
 * Lets the user create or edit one scene: its name, a delay in seconds and a list of device
 * actions. inits either takes the scene at the given index of the list passed in the intent or
 * appends a new one, and the adapter shows that scene's action list. Every add, replace or delete
 * on getTag() is followed by setDataList so the screen stays in step. Adding or editing an action
 * opens another activity for result under REQUEST_CODE_ACTIONS, and onActivityResult merges the
 * returned action back in. Saving sends every scene marked as added, this one included, to the
 * server and closes the screen on success.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.adapter.device.SceneEditAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewNum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneEditActivity extends BaseActivity implements RecyclerListClickListener{

    @BindView(R.id.edit_scene_title)
    MyTitleBar mTitle;
    @BindView(R.id.scene_icon_iv)
    ImageView mIconIv;
    @BindView(R.id.scene_delay_iv)
    ImageView mDelayIv;
    @BindView(R.id.scene_delay_tv)
    TextView mDelayTv;
    @BindView(R.id.scene_name_tv)
    TextView mNameTv;
    @BindView(R.id.scene_add_action_iv)
    ImageView mAddActionIv;
    @BindView(R.id.scene_action_rv)
    RecyclerView mActionRv;

    public static final int REQUEST_CODE_ACTIONS = 1;

    /**
     * Index of the edited scene in sceneList, or 100 when a new scene is being created; read from
     * the "scenes_position" extra with 0 as the default.
     */
    private int postion;
    private List<SceneBean> sceneList;
    private SceneBean mSceneBean;

    /**
     * Delay in seconds shown in mDelayTv; it is copied into the scene only in eventSave, so
     * leaving without saving keeps the scene's old delay.
     */
    private int after;
    private List<DeviceInfo> mDeviceInfoList;

    private SceneEditAdapter mAdapter;

    /**
     * Created on the first tap on the delay icon and reused after that.
     */
    private PickerViewNum numPv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_edit);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, true,
                true, true, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setRightTitle(getString(R.string.ok));
        mTitle.setOnLeftButtonClickListener(view -> onBackPressed());
        mTitle.setOnRightButtonClickListener(view -> eventSave());

    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        postion = intent.getIntExtra("scenes_position", 0);
        sceneList = intent.getParcelableArrayListExtra("scenes");
        mDeviceInfoList = (List<DeviceInfo>) intent.getSerializableExtra("devices");

        // A position of 100 creates a new scene instead of indexing sceneList. The new scene gets
        // an empty action list and is appended to sceneList, so eventSave later includes it.
        if (postion == 100) {
            mSceneBean = new SceneBean();
            mSceneBean.setName(getString(R.string.custom));
            mSceneBean.setTag(new ArrayList<>());
            Calendar calendar = Calendar.getInstance();
            // The sid packs the time of day into the upper bytes and a random 0..98 into the low
            // byte. For example, 13:05:07 with a random 42 gives (13<<24)|(5<<16)|(7<<8)|42 =
            // 218433322.
            int sid = (calendar.get(Calendar.HOUR_OF_DAY) << 24) |
                    (calendar.get(Calendar.MINUTE) << 16) |
                    (calendar.get(Calendar.SECOND) << 8) |
                    (int) (Math.random() * 99);
            mSceneBean.setSid(sid);
            sceneList.add(mSceneBean);
        } else {
            mSceneBean = sceneList.get(postion);
        }
        after = mSceneBean.getAfter();
        mDelayTv.setText(StaticUtils.stringFormat("%s%s", after, getString(R.string.sec)));
        mTitle.setAppTitle(postion == 100 ? getString(R.string.add_scene):getString(R.string.edit_scene));
        int id; String name;
        // A sid of 1 or 0 marks one of the two fixed scenes, which get their own icon and
        // localised name; any other sid shows the stored name.
        if (mSceneBean.getSid() == 1) {
            id = R.drawable.scene_at_home_normal; name = getString(R.string.at_home);
        } else if (mSceneBean.getSid() == 0) {
            id = R.drawable.scene_leave_home_normal; name = getString(R.string.leave_home);
        } else {
            id = R.drawable.scene_custom_normal; name = mSceneBean.getName();
        }
        mIconIv.setImageResource(id);
        mNameTv.setText(name);

        mActionRv.setLayoutManager(new LinearLayoutManager(this));

        MyApplication myApplication = (MyApplication) mContext.getApplication();
        // The adapter is handed the scene's action list. The handlers below change that list and
        // then call setDataList to refresh the rows.
        mAdapter = new SceneEditAdapter(mContext,
                mSceneBean.getTag(), mDeviceInfoList, myApplication.getDeviceSnInfos());
        mActionRv.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @OnClick({R.id.scene_delay_iv, R.id.scene_name_tv, R.id.scene_add_action_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_delay_iv:
                setPickerView();
                numPv.show();
                break;
            case R.id.scene_name_tv:
                // Renaming is offered only for custom scenes. eventSave stores whatever mNameTv
                // shows at that moment as the name.
                if (mSceneBean.getSid() != 0 && mSceneBean.getSid() != 1) {
                    new EditNameControl(mContext, mNameTv,
                            mNameTv.getText().toString().trim(), R.string.edit_name).showDialog();
                }
                break;
            case R.id.scene_add_action_iv:
                eventAddAction();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int postion) {
        // The adapter row index maps directly onto getTag().
        SceneActionBean sceneAction = mSceneBean.getTag().get(postion);
        String sn = sceneAction.getTagsn();
        int type = DeviceUtil.Companion.getDeviceType(sn);
        DeviceInfo deviceInfo = null;
        // Linear search by serial number; the first device that matches is used.
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo info = mDeviceInfoList.get(i);
            if (sn.equals(info.getSn())) {
                deviceInfo = info;
                break;
            }

        }
        // If no device in the passed list has that serial, an offline toast is shown and no screen
        // opens.
        if (deviceInfo == null) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }

        // Each device family has its own detail screen. A type that matches none of these branches
        // opens nothing.
        if (DeviceUtil.Companion.isAllPower(type)) {
            startDetailActivity(deviceInfo, sceneAction, SceneAddActionsPowerDetailActivity.class);
        } else if (type == DeviceType.SENSOR) {
            startDetailActivity(deviceInfo, sceneAction, SceneAddActionsSensorDetailNextActivity.class);
        } else if (type == DeviceType.MELODY_LIGHT) { // Music Bulb
            startDetailActivity(deviceInfo, sceneAction, SceneAddActionsMelodyLightDetailActivity.class);
        } else if (DeviceUtil.Companion.isSmartBulb(type)) {
            startDetailActivity(deviceInfo, sceneAction, SceneAddActionsTemperatureLightDetailActivity.class);
        }
    }

    @Override
    public void onItemLongClick(int postion) {
        eventOnLongClick(postion);
    }

    @Override
    public void onSwitch(int postion, boolean isChecked) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_ACTIONS) {
            // Both RESULT_OK (-1) and a plain 1 count as success; any other code leaves the action
            // list unchanged.
            if (resultCode == RESULT_OK || resultCode == 1) {
                SceneActionBean sceneAction = data.getParcelableExtra("scene_action");
                String sn = sceneAction.getTagsn();
                for (int i = 0; i < mSceneBean.getTag().size(); i++) {
                    SceneActionBean bean = mSceneBean.getTag().get(i);
                    String mSN = bean.getTagsn();
                    // Sensor actions match on both serial and id, so one sensor can hold several
                    // actions. Other devices match on serial alone, which gives one action per
                    // device. A match is replaced in place; if nothing matches, the action is
                    // appended.
                    if (DeviceUtil.Companion.getDeviceType(sn) == DeviceType.SENSOR) {
                        if (sn.equals(mSN)
                                && bean.getId().equals(sceneAction.getId())) {
                            mSceneBean.getTag().set(i, sceneAction);
                            mAdapter.setDataList(mSceneBean.getTag());
                            return;
                        }
                    } else {
                        if (sn.equals(mSN)) {
                            mSceneBean.getTag().set(i, sceneAction);
                            mAdapter.setDataList(mSceneBean.getTag());
                            return;
                        }
                    }
                }
                mSceneBean.getTag().add(sceneAction);
                mAdapter.setDataList(mSceneBean.getTag());

            }
        }
    }

    /**
     * "Settings" reuses onItemClick for the row. "Delete" removes that row from the scene's action
     * list and refreshes the adapter.
     */
    private void eventOnLongClick(int postion) {
        new ActionSheetDialog(mContext).builder().setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain), which -> {
                    onItemClick(postion);
                })
                .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain), which -> {
                    mSceneBean.getTag().remove(postion);
                    mAdapter.setDataList(mSceneBean.getTag());
                })
                .show();
    }

    private void eventAddAction() {
        // Adding is refused only above five actions. With 5 actions it proceeds and the result can
        // bring the count to 6; with 6 it shows the limit toast.
        if (mSceneBean.getTag().size() > 5) {
            Tip.showToast(mContext, R.string.automation_max);
            return;
        }
        // Clears every choose flag on the shared DeviceInfo objects first, so flags left over from
        // an earlier visit do not carry into this count.
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo info = mDeviceInfoList.get(i);
            if (mDeviceInfoList.get(i).getSensorDetailsInfo() != null) {
                mDeviceInfoList.get(i).getSensorDetailsInfo().setAlarmChoose(false);
                for (int s = 0; s < info.getSensorDetailsInfo().getSensorDetailsInfos().size(); s++) {
                    mDeviceInfoList.get(i).getSensorDetailsInfo().getSensorDetailsInfos().get(s).setChoose(false);
                }
            }
        }
        // mark the sensor details already used by the scene's actions
        for (SceneActionBean sceneActionBean : mSceneBean.getTag()) {
            if (DeviceUtil.Companion.getDeviceType(sceneActionBean.getTagsn()) == DeviceType.SENSOR) {
                // Sensor actions whose getFirstTowID is 227 mark the matching detail entry by id.
                // Other sensor actions set the sensor's alarm flag instead.
                if (sceneActionBean.getFirstTowID() == 227) {
                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        DeviceInfo info =  mDeviceInfoList.get(i);
                        String snAction = sceneActionBean.getTagsn();
                        String snInfo = info.getSn();
                        if (snAction.equals(snInfo)) {
                            List<SensorDetailsInfo> detailsInfos = info.getSensorDetailsInfo().getSensorDetailsInfos();
                            for (int j = 0; j < detailsInfos.size(); j++) {
                                if (detailsInfos.get(j).getId().equals(sceneActionBean.getId())) {
                                    mDeviceInfoList.get(i).getSensorDetailsInfo().getSensorDetailsInfos().get(j).setChoose(true);
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        DeviceInfo info =  mDeviceInfoList.get(i);
                        String snAction = sceneActionBean.getTagsn();
                        String snInfo = info.getSn();
                        if (snAction.equals(snInfo)) {
                            mDeviceInfoList.get(i).getSensorDetailsInfo().setAlarmChoose(true);
                        }
                    }
                }
            }
        }

        List<DeviceInfo> deviceList = new ArrayList<>();
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfo deviceInfo = mDeviceInfoList.get(i);
            String sn = deviceInfo.getSn();
            // A device with no action in this scene stays on the offered list.
            boolean isExist = true;
            // the first action of this device decides whether it is still offered
            for (SceneActionBean sceneActionBean : mSceneBean.getTag()) {
                if (sceneActionBean.getTagsn().equals(sn)) {
                    // A non-sensor device that already has an action is dropped from the list.
                    if (DeviceUtil.Companion.getDeviceType(sceneActionBean.getTagsn()) != DeviceType.SENSOR) {
                        isExist = false;
                        break;
                    } else {
                        // isAdd becomes true when any detail of type 227 is still unchosen. It
                        // decides the result only when the alarm flag is set; otherwise the sensor
                        // stays offered.
                        boolean isAdd = false;
                        List<SensorDetailsInfo> list = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();
                        for (int j = 0; j < list.size(); j++) {
                            SensorDetailsInfo sensorDetailsInfo = list.get(j);
                            if (sensorDetailsInfo.getFirstTowID() == 227 && !sensorDetailsInfo.isChoose()) {
                                isAdd = true;
                            }
                        }
                        if (deviceInfo.getSensorDetailsInfo().isAlarmChoose()) {
                            isExist = isAdd;
                        }
                        break;
                    }
                }
            }
            // Only devices whose getLine() is 1 are offered.
            if (deviceInfo.getLine() == 1 && isExist) {
                deviceList.add(deviceInfo);
            }
        }

        Intent intent = new Intent();
        intent.setClass(mContext, SceneAddActionsActivity.class);
        Bundle bundle = new Bundle();
        // The chosen flags set above travel with these DeviceInfo objects to the next screen.
        bundle.putSerializable("devices", (Serializable) deviceList);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);

        StaticUtils.enterAnimation(this);

    }

    private void setPickerView() {
        if (numPv == null) {
            numPv = new PickerViewNum(mContext);
        }
        // The picker starts at the current delay and allows 0 to 60 seconds.
        numPv.setNum(after, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        // The listener is set again on every open. The lambda parameter shadows the field, which
        // is why the assignment uses this.after.
        numPv.setOnNumSelectListener( after -> {
                this.after = after;
                mDelayTv.setText(StaticUtils.stringFormat("%s%s", after, getString(R.string.sec)));

        });
        numPv.setOnCancelListener( dialog -> {

        });
    }

    private void eventSave() {
        // The two fixed scenes may be saved with no actions, but a custom scene needs at least
        // one.
        if (mSceneBean.getSid() == 0 || mSceneBean.getSid() == 1) {
            // default
        } else {
            if (mSceneBean.getTag().size() == 0) {
                Tip.showToast(mContext, R.string.please_add_actions);
                return;
            }
        }
        mSceneBean.setName(mNameTv.getText().toString().trim());
        mSceneBean.setAfter(after);
        // Marks this scene as added so the filter below includes it.
        mSceneBean.setAdd(true);
        // This local list shadows the field. All scenes with isAdd true are sent together as one
        // list in a single request.
        List<SceneBean> sceneList = new ArrayList<>();
        for (SceneBean scene : this.sceneList) {
            if (scene.isAdd()) {
                sceneList.add(scene);
            }
        }
        RequestClient.setScenes(mContext, sceneList, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // The screen closes only on a successful response; otherwise it stays open.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Passes the device and its existing action to a detail screen. The result comes back under
     * REQUEST_CODE_ACTIONS, where onActivityResult replaces the matching action.
     */
    private void startDetailActivity(DeviceInfo deviceInfo, SceneActionBean sceneAction, Class activity) {
        Intent intent = new Intent();
        intent.setClass(mContext, activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceInfo);
        bundle.putParcelable("scene_action", sceneAction);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ACTIONS);
        StaticUtils.enterAnimation(this);
    }
}
