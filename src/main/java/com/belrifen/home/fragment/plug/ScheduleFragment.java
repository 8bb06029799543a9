/*
 * Shows the schedule rules of one power plug device in a pull-to-refresh list and lets the user
 * add, open, toggle and delete them. The host passes the device in through updateFragmentData
 * before inits runs. init then reads the device type, plug info and schedule list from it to build
 * the adapter. Each resume, unhide or pull posts a delayed message whose handler queries the rules
 * and replaces the list in both the adapter and the plug info. Toggling and deleting come in
 * through the adapter callbacks, go to RequestClient.setPowerPlugSchedule, and then change
 * mScheduleList in place.
 */
package com.belrifen.home.fragment.plug;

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
import com.belrifen.home.activity.plug.EditPowerPlugRuleActivity;
import com.belrifen.home.adapter.plug.ScheduleListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.DividerItemDecoration;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Acts as its own refresh listener and as the adapter's callback, so row taps, long presses and
 * switch toggles all arrive in this fragment.
 */
public class ScheduleFragment extends BasePowerFragment implements SwipeRefreshLayout.OnRefreshListener, ScheduleListAdapter.CallBack {

    @BindView(R.id.schedule_titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.prompt_add_schedule_tv)
    TextView promptAddScheduleTv;
    @BindView(R.id.plug_schedule_recyclerView)
    RecyclerView recyclerView;
    /**
     * Current rules: it starts as the list held in the device's plug info and is replaced by each
     * successful query. The twelve-rule limit and the empty prompt are checked against it.
     */
    private List<ScheduleInfo> mScheduleList;
    /**
     * Device set by updateFragmentData; it must be non-null before inits, since init and every
     * query dereference it.
     */
    DeviceInfo mInfo;
    ScheduleListAdapter adapter;
    @BindView(R.id.plug_schedule_SwipeRefresh)
    SwipeRefreshLayout plugScheduleSwipeRefresh;
    PowerPlugInfo mPowerPlugInfo;
    /**
     * Message code for the delayed rule query; it is the only code the handler acts on.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    /**
     * Bound to the Looper of the thread that constructs the fragment; the spinner and the query
     * start from there when the delayed message arrives.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MARK_WHAT:
                    plugScheduleSwipeRefresh.setRefreshing(true);
                    // The zone argument is always 0 here.
                    queryPlugRule(getActivity(), mInfo.getSn(), 0);
                    break;
            }
            return false;
        }
    });
    private int mDeviceType;
    /**
     * Set by startActivity. When true, the next successful query scrolls to the last rule, and
     * onFinish clears it so only that one query scrolls.
     */
    private boolean mIsAdd = false;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_plug_schedule, container, false);
    }

    public ScheduleFragment() {

    }

    @Override
    public void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.belrifen_home_select);
        titleBar.setRightIcon(R.drawable.add_select);
        titleBar.setOnLeftButtonClickListener(v -> {
            getActivity().finish();
            StaticUtils.exitAnimation(getActivity());
        });
        titleBar.setOnRightButtonClickListener(v -> {
            // Twelve-rule limit: at 12 or more a dialog is shown instead of opening the editor.
            if (mScheduleList.size() >= 12) {
                StaticUtils.showCustomDialog(getActivity(), R.string.add_twelve_rule);
            } else {
                // Add mode needs no position argument.
                startActivity(true);
            }
        });
    }

    @Override
    protected void inits() {
        init();
    }

    @Override
    public void updateFragmentData(DeviceInfo info) {
        mInfo = info;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }

    private void init() {
        plugScheduleSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        plugScheduleSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        plugScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        plugScheduleSwipeRefresh.setOnRefreshListener(this);
        // Every value below is read from mInfo, so a null device here throws a
        // NullPointerException.
        mDeviceType = mInfo.getDeviceType();
        mPowerPlugInfo = mInfo.getPowerPlugInfo();
        titleBar.setAppTitle(mInfo.getName());
        // The adapter gets this same list object, so until a query replaces it, changes to it show
        // in both places.
        mScheduleList = mInfo.getPowerPlugInfo().getScheduleInfoList();
        adapter = new ScheduleListAdapter(getActivity(), mScheduleList, mDeviceType);
        adapter.setCallBackListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is posted to the view's queue so it is shown after the view is laid out; the
        // query itself waits 600 ms in onRefresh.
        plugScheduleSwipeRefresh.post(() -> plugScheduleSwipeRefresh.setRefreshing(true));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each call queues its own message, so several calls within 600 ms each start a separate
        // query.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, 600);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending query message so it cannot run against views that have been unbound.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again.
        if (!hidden) {
            plugScheduleSwipeRefresh.post(() -> plugScheduleSwipeRefresh.setRefreshing(true));
            onRefresh();
        }
    }

    private void queryPlugRule(final Activity context, String sn, int zone) {
        RequestClient.getPlugRule(context, sn, zone, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject o) {
                // If the check fails, the list is left as it was.
                if (JSONParseUtils.isSuccessRequest(context, false, o)) {
                    mScheduleList = JSONParseUtils.parseScheduleListInfo(o);
                    mPowerPlugInfo.setScheduleInfoList(mScheduleList);
                    adapter.setData(mScheduleList);
                    try {
                        // After an add, scrolls to the last row; the catch keeps a scroll error
                        // from escaping the callback.
                        if (mIsAdd && mScheduleList.size() > 0) {
                            recyclerView.smoothScrollToPosition(mScheduleList.size() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the add flag whatever the response. The view updates are skipped once
                // getActivity returns null, which is the case after the fragment is detached.
                mIsAdd = false;
                if (getActivity() != null) {
                    // Example: 0 rules shows the add prompt, 3 rules hide it.
                    promptAddScheduleTv.setVisibility(mScheduleList.size() > 0 ? View.GONE : View.VISIBLE);
                    plugScheduleSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClickEditSchedule(final ScheduleInfo schedule, boolean isAddOne, boolean isAddTwo, final int position) {
        if (mDeviceType == 1) {
            setPowerPlugSchedule(getActivity(), mInfo.getSn(), schedule, isAddOne, isAddTwo, position);
        } else {
            setPowerPlugSchedule(getActivity(), mInfo.getSn(), schedule, isAddOne, isAddTwo, position);
        }
    }

    @Override
    public void onItemClick(int position) {
        startActivity(false, position);
    }

    @Override
    public void onItemLongClick(int position) {
        eventOnLongClick(position);
    }

    /**
     * Opens EditPowerPlugRuleActivity with the whole device. position is read only when isAdd is
     * false, so edit calls must pass one or position[0] throws.
     */
    public void startActivity(boolean isAdd, int... position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Recorded before launch so the refresh on return knows whether to scroll to the end.
        mIsAdd = isAdd;
        bundle.putBoolean("isAdd", isAdd);
        if (!isAdd) {
            bundle.putInt("position", position[0]);
        }
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditPowerPlugRuleActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * Sends the rule with its enable flag flipped (1 becomes 0, any other value becomes 1) using
     * operation code 1. On success it rebuilds the rule's display date and time and writes the
     * rule back at position.
     */
    private void setPowerPlugSchedule(Activity context, String sn, final ScheduleInfo schedule, final boolean isAddOne, final boolean isAddTwo, final int position) {//设置规则
        final int newEn = schedule.getEn() == 1 ? 0 : 1;
        RequestClient.setPowerPlugSchedule(context, sn, 1, schedule.getId(), newEn
                , schedule.getPort(), schedule.getDay(), schedule.getTime(), schedule.getWeek(), new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (JSONParseUtils.isSuccessRequest(context, object)) {//成功请求，   刷新当前数据
                            schedule.setEn(newEn);
                            List<Integer> displayDate = new ArrayList<>();
                            List<Integer> displayTime = new ArrayList<>();
                            // When time is 0, the string from getRealTime is cut at fixed offsets:
                            // year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16. It must
                            // therefore be at least 16 characters long in that layout.
                            if (schedule.getTime() == 0) {
                                String localTime = StaticUtils.getRealTime(schedule.getDay());
                                displayDate.add(0, Integer.valueOf(localTime.substring(0, 4)));
                                displayDate.add(1, Integer.valueOf(localTime.substring(5, 7)));
                                displayDate.add(2, Integer.valueOf(localTime.substring(8, 10)));
                                displayTime.add(0, Integer.valueOf(localTime.substring(11, 13)));
                                displayTime.add(1, Integer.valueOf(localTime.substring(14, 16)));
                            }
                            // When day is 0, the date is today's from the device calendar (MONTH
                            // is zero-based, hence +1), and time is counted in minutes since
                            // midnight, e.g. 450 gives hour 7, minute 30.
                            if (schedule.getDay() == 0) {
                                Calendar calendar = Calendar.getInstance();
                                displayDate.add(0, calendar.get(Calendar.YEAR));
                                displayDate.add(1, calendar.get(Calendar.MONTH) + 1);
                                displayDate.add(2, calendar.get(Calendar.DAY_OF_MONTH));
                                displayTime.add(0, schedule.getTime() / 60);
                                displayTime.add(1, schedule.getTime() % 60);
                            }
                            schedule.setDisplayDate(displayDate);
                            schedule.setDisplayTime(displayTime);
                            // Stores the updated object at the same index and hands the list to
                            // the adapter again.
                            mScheduleList.set(position, schedule);
                            adapter.setData(mScheduleList);
                        } else {//掉过规则请求的话，刷新一下数据，，使数据和状态同步
                            // Sets the row's enable flag back to its value before the toggle and
                            // redraws that row.
                            ScheduleInfo itemBean = mScheduleList.get(position);
                            itemBean.setEn(newEn == 1 ? 0 : 1);
                            adapter.notifyItemChanged(position);
                            // Takes one day, 86400 seconds, off the day value.
                            if (isAddOne) {
                                itemBean.setDay(itemBean.getDay() - 24 * 60 * 60);
                            }
                            if (isAddTwo) {
                                // Takes off the default time zone's raw offset converted from
                                // milliseconds to seconds; e.g. an offset of 3600000 ms subtracts
                                // 3600.
                                itemBean.setDay(itemBean.getDay() - TimeZone.getDefault().getRawOffset() / 1000);
                            }
                        }
                        // Runs on both success and failure, keeping the plug info and the device
                        // pointing at this list.
                        mPowerPlugInfo.setScheduleInfoList(mScheduleList);
                        mInfo.setPowerPlugInfo(mPowerPlugInfo);
                    }
                });
    }

    /**
     * Long-press menu: Settings opens the editor for the row, and Delete sends the rule with
     * operation code 2.
     */
    private void eventOnLongClick(final int position) {
        new ActionSheetDialog(getActivity()).builder()
                .setCanceledOnTouchOutside(true)//点击弹框外部时取消显示
                .setCancelable(true) //设置动作栏目弹框是否可被取消
                .addSheetItem(getResources().getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain)
                        , which -> startActivity(false, position))
                .addSheetItem(getResources().getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain)
                        , new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ScheduleInfo itemBean = mScheduleList.get(position);
                                // Keeps the current enable flag as 1 or 0 instead of flipping it.
                                final int newEn = itemBean.getEn() == 1 ? 1 : 0;
                                RequestClient.setPowerPlugSchedule(getActivity(), mInfo.getSn(), 2, itemBean.getId(), newEn
                                        , itemBean.getPort(), itemBean.getDay(), itemBean.getTime(), itemBean.getWeek(), new RequestCallback<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject object) {
                                                if (JSONParseUtils.isSuccessRequest(getActivity(), object)) {//删除成功,,。刷新获取数据
                                                    // Removes the row at the position captured when the
                                                    // menu was opened.
                                                    mScheduleList.remove(position);
                                                    adapter.notifyItemRemoved(position);
                                                    // Rebinds every row after the removal, so rows below
                                                    // it pick up their new positions.
                                                    adapter.notifyDataSetChanged();
                                                }
                                                mPowerPlugInfo.setScheduleInfoList(mScheduleList);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Shows the empty prompt once the last rule is gone;
                                                // it is never hidden here.
                                                if (mScheduleList != null && mScheduleList.size() <= 0) {
                                                    promptAddScheduleTv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                            }
                        }).show();
    }
}
