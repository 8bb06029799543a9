/*
 * Shows a device's light schedule rules in a swipe-to-refresh list and lets the user toggle, add,
 * edit or delete them through remote requests. Resume, becoming visible and a swipe all go through
 * onRefresh, which posts a delayed message; the Handler then turns the spinner on and calls
 * queryLightSchedule, whose callback replaces mScheduleList and hands it to the adapter. Adapter
 * callbacks route row toggles to setPowerPlugSchedule, taps to the edit screen and long presses to
 * a settings/delete sheet. updateFragmentData must supply mDeviceInfo before any refresh or row
 * action, since each request reads isRound, getLocalIp and getSn from it.
 */
package com.belrifen.home.fragment.melodylight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.melodyLight.EditMelodyLightRuleActivity;
import com.belrifen.home.adapter.plug.ScheduleListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.fragment.plug.BasePowerFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary：MelodyLight Schedule 页面
 */
public class LightScheduleFragment extends BasePowerFragment implements SwipeRefreshLayout.OnRefreshListener,
        ScheduleListAdapter.CallBack {
    /**
     * Message what that triggers a schedule query; the Handler callback ignores any other value.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    /**
     * Delay in milliseconds for sendEmptyMessageDelayed, so each refresh starts its query one
     * second after it is requested.
     */
    private final int REFRESH_DELAY_TIME = 1000;
    private DeviceInfo mDeviceInfo;
    /**
     * Rules currently shown; queryLightSchedule replaces this reference with a freshly parsed list
     * rather than editing it in place, so index-based actions address whatever list was last
     * loaded.
     */
    protected List<ScheduleInfo> mScheduleList = new ArrayList<>();
    Handler mHandler;
    ScheduleListAdapter adapter;
    /**
     * Set by startActivity when the editor is opened; the next successful query scrolls to the
     * last row, and that query's onFinish clears it.
     */
    private boolean mIsAdd = false;

    @BindView(R.id.light_schedule_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.light_schedule_SwipeRefresh)
    SwipeRefreshLayout lightScheduleSwipeRefresh;
    @BindView(R.id.light_prompt_add_schedule_tv)
    TextView lightPromptAddScheduleTv;

    public LightScheduleFragment() {
        // The callback runs the query only while the host activity exists and is not finishing, so
        // a delayed message arriving after the fragment is detached does nothing.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == REFRESH_MARK_WHAT && getActivity() != null
                        && !getActivity().isFinishing()) {
                    lightScheduleSwipeRefresh.setRefreshing(true);
                    queryLightSchedule(getActivity());
                }
                // Returning false lets the Handler also call its own handleMessage, which is empty
                // for a plain Handler.
                return false;
            }
        });
    }

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_light_schedule, container, false);
    }

    @Override
    protected void inits() {
        lightScheduleSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        lightScheduleSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        lightScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        lightScheduleSwipeRefresh.setOnRefreshListener(this);
        // The adapter starts with the same list object; later refreshes hand it the new list
        // through setData.
        adapter = new ScheduleListAdapter(getActivity(), mScheduleList, 301);
        adapter.setCallBackListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTitleBar() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers turning the spinner on to the view's message queue; onRefresh then
        // schedules the actual query one second later.
        lightScheduleSwipeRefresh.post(new Runnable() {

            @Override
            public void run() {
                lightScheduleSwipeRefresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each call queues its own message, so two refreshes within the delay lead to two queries.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, REFRESH_DELAY_TIME);
    }

    private void queryLightSchedule(final Activity context) {
        RequestClient.queryLightSchedule(context, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), new RequestCallback<JSONObject>(false, true) {

            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Only a response that JSONParseUtils accepts replaces the list; otherwise the
                // previous rules stay shown.
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    mScheduleList = JSONParseUtils.parseScheduleListInfo(response); //格式化
                    adapter.setData(mScheduleList);
                    // Example: after adding a rule, if the query returns 4 rules the list scrolls
                    // to position 3; an empty list skips the scroll, so position -1 is never
                    // requested.
                    if (mIsAdd && mScheduleList.size() > 0) {
                        recyclerView.smoothScrollToPosition(mScheduleList.size() - 1);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing mIsAdd here means only the first query after opening the editor can
                // scroll.
                mIsAdd = false;
                // Skips view updates once the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    // The add prompt is visible exactly when the current list is empty.
                    lightPromptAddScheduleTv.setVisibility(mScheduleList.size() > 0 ? View.GONE : View.VISIBLE);
                    lightScheduleSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible starts the same spinner and delayed refresh as onResume.
        if (!hidden) {
            lightScheduleSwipeRefresh.post(new Runnable() {

                @Override
                public void run() {
                    lightScheduleSwipeRefresh.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    /**
     * 更新 fragment数据
     *
     * @param info 设备信息
     */
    @Override
    public void updateFragmentData(DeviceInfo info) {
        // Stores the device used by every later request; no refresh is triggered here.
        mDeviceInfo = info;
    }

    /**
     * 得到设备信息
     *
     * @return 设备信息
     */
    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }

    /**
     * 切换定时任务开关
     */
    @Override
    public void onClickEditSchedule(ScheduleInfo mItemInfo, boolean isAddOne, boolean isAddTwo, int position) {
        // Passes the list entry at position rather than mItemInfo, so the toggled rule is the one
        // in the list at the time of the tap.
        setPowerPlugSchedule(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), mScheduleList.get(position), isAddOne, isAddTwo, position);
    }

    @Override
    public void onItemClick(int position) { //编辑
        // Tapping a row opens the editor for that row's rule.
        startActivity(false, position);
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    /**
     * 设置 开关 schedule
     *
     * @param item 界面编辑列表里item
     */
    private void setPowerPlugSchedule(final Activity context, boolean isRound, String ip, String sn, final ScheduleInfo item, final boolean isAddOne, final boolean isAddTwo, final int position) {
        // Requested state is the inverse of the current one: en 1 becomes 0, any other value
        // becomes 1. The request uses action 1 and copies every other field from item unchanged.
        final int mEn = item.getEn() == 1 ? 0 : 1; //值为1时取0，否则取1
        //修改灯光定时任务
        RequestClient.editMelodyRule(context, isRound, ip, sn, 1, item.getId(), mEn, item.getR(), item.getG(), item.getB(), item.getBr(), item.getPoint(),
                item.getSwitchX(), item.getDelay(), item.getSpk(), item.getDay(), item.getTime(), item.getWeek(), new RequestCallback<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // On success the new en is written into item and only that row is redrawn.
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            item.setEn(mEn); //同步当前状态到item
                            mScheduleList.set(position, item);
                            adapter.notifyItemChanged(position);
                        } else {
                            // On failure the entry's en is set to the inverse of mEn (en 1 gives
                            // mEn 0, restored to 1; en 0 gives mEn 1, restored to 0), then its day
                            // drops by 86400 when isAddOne is set and by the default zone's raw
                            // offset in seconds when isAddTwo is set, e.g. 28800 for an eight-hour
                            // offset.
                            ScheduleInfo info = mScheduleList.get(position);
                            info.setEn(mEn == 1 ? 0 : 1);
                            adapter.notifyItemChanged(position);
                            if (isAddOne)
                                info.setDay(info.getDay() - 86400);
                            if (isAddTwo)
                                info.setDay(info.getDay() - TimeZone.getDefault().getRawOffset() / 1000);
                        }
                    }
                });
    }

    //新增或编辑
    public void startActivity(boolean isAdd, final int... position) {
        // position is varargs so adds can omit it; edits read position[0], so calling with isAdd
        // false and no index throws ArrayIndexOutOfBoundsException.
        int size = mScheduleList.size();
        // Adds are refused once 12 rules exist: with 12 loaded a dialog appears and mIsAdd is left
        // unchanged. Edits are allowed at any size.
        if (isAdd && size >= 12) {
            StaticUtils.showCustomDialog(getActivity(), R.string.add_twelve_rule);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Recorded before launching so the refresh triggered on returning from the editor can
        // scroll to the new last row.
        mIsAdd = isAdd; //记录是否为新增
        bundle.putBoolean("isAdd", isAdd);
        if (!isAdd)
            bundle.putSerializable("LightSchedule", mScheduleList.get(position[0]));
        // The editor receives the add flag, the selected rule (edits only) and the device under
        // these bundle keys.
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditMelodyLightRuleActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    //长按：设置或删除
    private void eventOnLongClick(final int position) {
        // Long press shows a cancellable sheet with two items: settings opens the same editor as a
        // tap, delete sends the rule with action 2.
        new ActionSheetDialog(getActivity())
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                startActivity(false, position);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.delete),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                final ScheduleInfo info = mScheduleList.get(position);
                                // Normalises en for the delete request: 1 stays 1, any other value
                                // becomes 0.
                                int mEn = info.getEn() == 1 ? 1 : 0;
                                RequestClient.editMelodyRule(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), 2, info.getId(), mEn, info.getR(), info.getG(), info.getB(), info.getBr(), info.getPoint(),
                                        info.getSwitchX(), info.getDelay(), info.getSpk(), info.getDay(), info.getTime(), info.getWeek(), new RequestCallback<JSONObject>() {

                                            @Override
                                            public void onResponse(JSONObject response) throws JSONException {
                                                // The delete result is read from the raw code field:
                                                // 200 removes the row, 500 shows the offline dialog,
                                                // any other code shows the generic failure dialog,
                                                // and no dialog is shown while mContext is
                                                // finishing.
                                                int code = response.optInt("code");
                                                if (code == 200) {
                                                    // position is the index captured when the sheet
                                                    // opened, applied to whatever list mScheduleList
                                                    // refers to when the response arrives.
                                                    mScheduleList.remove(position);
                                                    adapter.notifyItemRemoved(position);
                                                    // notifyDataSetChanged after notifyItemRemoved
                                                    // rebinds every row so the positions bound into each
                                                    // row match the shortened list.
                                                    adapter.notifyDataSetChanged();
                                                } else if (!mContext.isFinishing()) {
                                                    if (500 == code) {
                                                        StaticUtils.showCustomDialog(getActivity(), R.string.device_off_line);
                                                    } else {
                                                        StaticUtils.showCustomDialog(getActivity(), R.string.setting_failure);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Shows the add prompt once the last rule is
                                                // deleted; this path never hides it.
                                                if (mScheduleList != null && mScheduleList.size() <= 0) {
                                                    lightPromptAddScheduleTv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                            }
                        }).show();
    }

}
