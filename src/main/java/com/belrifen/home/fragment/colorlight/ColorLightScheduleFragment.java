/*
 * Shows the timer rules of one light in a pull-to-refresh list and lets the user turn each rule on
 * or off, open it for editing, or delete it. Resuming or swiping queues a message on mHandler. One
 * second later that message fetches the rules for the light's getSn value, replaces mRuleBeanList,
 * refreshes mAdapter and tells the host SmartLightActivity whether exactly twelve rules came back.
 * mRuleBeanList is the shared state. The query replaces it, deletion removes from it, toggling
 * writes into it by position, and item clicks read from it, so every adapter position must index
 * this list.
 */
package com.belrifen.home.fragment.colorlight;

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
import com.belrifen.home.activity.colorLight.EditWifiLightRuleActivity;
import com.belrifen.home.activity.colorLight.SmartLightActivity;
import com.belrifen.home.adapter.colorLight.WifiScheduleAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.DividerItemDecoration;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :灯光定时列表页
 */
public class ColorLightScheduleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WifiScheduleAdapter.CallBack {

    /**
     * Bound by the generated ColorLightScheduleFragment_ViewBinding, so these three fields are
     * only usable between binding and unbind.
     */
    @BindView(R.id.light_schedule_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.light_schedule_SwipeRefresh)
    SwipeRefreshLayout mLightScheduleSwipeRefresh;
    @BindView(R.id.light_prompt_add_schedule_tv)
    TextView mLightPromptAddScheduleTv;
    /**
     * 灯光信息
     */
    private WifiLightInfo mWifiLightInfo;
    /**
     * 灯光定时列表
     */
    private List<wifilightScheduleInfo.DataBeanM.RuleBean> mRuleBeanList;
    /**
     * 灯光定时列表适配器
     */
    private WifiScheduleAdapter mAdapter;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false so the inflated view is returned unattached, leaving it to the
        // fragment machinery to add it to the container.
        return inflater.inflate(R.layout.colorlight_schedule_fragment, container, false);
    }

    @Override
    protected void inits() {
        // The arguments must carry a WifiLightInfo under "wifiLightInfo". Without it,
        // mWifiLightInfo stays null and the first getSn call throws.
        mWifiLightInfo = (WifiLightInfo) getArguments().getSerializable("wifiLightInfo");
        mLightScheduleSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mLightScheduleSwipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorWhite));
        mLightScheduleSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

        // Swipes call onRefresh on this fragment, which only schedules the delayed query.
        mLightScheduleSwipeRefresh.setOnRefreshListener(this);

        mAdapter = new WifiScheduleAdapter(mContext);
        // The adapter reports toggles, clicks and long presses back through the CallBack methods
        // implemented below.
        mAdapter.setCallBackListener(this);

        // 设置LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 添加分割线
        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(getActivity(), R.drawable.divider_bg,
                1);
        mRecyclerView.addItemDecoration(dividerItemDecoration1);

        // 设置itemAnimator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 固定RecyclerView的大小，适配器中数据改变不会请求layout
        mRecyclerView.setHasFixedSize(true);

        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the view's queue so the spinner is switched on after the layout has been
        // attached, not during onResume itself.
        mLightScheduleSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mLightScheduleSwipeRefresh.setRefreshing(true);
            }
        });
        // Every resume triggers a fresh load, so the list reflects rules changed in
        // EditWifiLightRuleActivity.
        onRefresh();
    }

    /**
     * Message id 1000 and delay 1000 ms. Each onRefresh call queues its own message, so a resume
     * followed by a swipe within a second produces two queries.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    private final int DELAY_TIME = 1000;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_MARK_WHAT: {
                    // The message can arrive after the host has gone, so the views are left alone
                    // in that case.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mLightScheduleSwipeRefresh.setRefreshing(true);
                    queryLightSchedule(mContext);
                }
                break;

            }
        }
    };

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, DELAY_TIME);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Makes no request when getSn is null.
     */
    private void queryLightSchedule(final Activity context) {
        if (mWifiLightInfo.getSn() != null) {
            RequestClient.queryWifiLightSchedule(context, mWifiLightInfo.getSn(), new RequestCallback<JSONObject>(false, false) {
                @Override
                public void onResponse(JSONObject object) throws JSONException {
                    // Non-success responses are passed to isSuccessRequest with true and leave the
                    // current list untouched.
                    if (JSONParseUtils.isSuccessRequest(context, true, object)) {
                        // The response may arrive after the fragment has detached; the host cast
                        // below would fail without this check.
                        if (getActivity() == null) {
                            return;
                        }
                        mRuleBeanList = JSONParseUtils.parseWifiScheduleListInfo(object);
                        mAdapter.setDatas(mRuleBeanList);
                        mAdapter.notifyDataSetChanged();
                        // Exactly 12 rules calls maxSize on the host, any other count calls
                        // targeSize; the host must therefore be a SmartLightActivity.
                        if (mRuleBeanList.size() == 12) {
                            ((SmartLightActivity) getActivity()).maxSize();
                        } else {
                            ((SmartLightActivity) getActivity()).targeSize();
                        }
                        if (mRuleBeanList.size() > 0) {
                            try {
                                // Scrolls to the last rule, e.g. index 4 when 5 rules come back.
                                mRecyclerView.smoothScrollToPosition(mRuleBeanList.size() - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (getActivity() == null) {
                        return;
                    }
                    // Runs on success or failure. The empty-list prompt shows when the list is
                    // still null or empty; with 3 rules it is hidden.
                    mLightPromptAddScheduleTv.setVisibility((mRuleBeanList != null && mRuleBeanList.size() > 0) ? View.GONE : View.VISIBLE);
                    mLightScheduleSwipeRefresh.setRefreshing(false);
                }
            });
        }
    }


    @Override
    public void onClickEditSchedule(wifilightScheduleInfo.DataBeanM.RuleBean scheduleInfo, boolean isAddone, boolean isAddTwo, int position) {
        setWifiLightSchedule(mContext, scheduleInfo, isAddone, isAddTwo, position);
    }

    @Override
    public void onItemClick(final int position) {
        starttoActivity(false, position);
    }

    @Override
    public void onItemLongClick(final int position) {
        eventOnLongClick(position);
    }


    /**
     * Long press opens a two-item sheet: the settings item opens the editor like a plain click,
     * and the delete item asks the server to remove the rule at that position.
     */
    private void eventOnLongClick(final int position) {
        new ActionSheetDialog(getActivity())
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                starttoActivity(false, position);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                wifilightScheduleInfo.DataBeanM.RuleBean ruleBean = mRuleBeanList.get(position);
                                String sn = mWifiLightInfo.getSn();
                                // Sends the rule's own en value with operation 2, where toggling
                                // sends operation 1.
                                RequestClient.editWifiRule(mContext, ruleBean.getEn(), ruleBean, sn, 2, new RequestCallback<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject object) throws JSONException {
                                        int code = object.optInt("code");
                                        // Only code 200 removes the row locally. Code 500 shows
                                        // the offline dialog, and any other code shows the failure
                                        // dialog.
                                        if (code == 200) {
                                            mRuleBeanList.remove(position);
                                            mAdapter.notifyItemChanged(position);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            if (getActivity() == null || getActivity().isFinishing()) {
                                                return;
                                            }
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
                                        // Shows the add prompt once the last rule is gone, e.g.
                                        // after deleting the only remaining rule.
                                        if (mRuleBeanList != null && mRuleBeanList.size() <= 0) {
                                            mLightPromptAddScheduleTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }).show();
    }


    /**
     * 启动到编辑页面
     */
    private void starttoActivity(boolean isscheduleadd, int postion) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isscheduleadd", false);
        bundle.putSerializable("WifiLightSchedule", mRuleBeanList.get(postion));
        bundle.putSerializable("WifiInfo", mWifiLightInfo);
        intent.putExtras(bundle);
        intent.setClass(mContext, EditWifiLightRuleActivity.class);
        startActivity(intent);
        // Called right after startActivity so the transition applies to the launched editor.
        StaticUtils.enterAnimation(mContext);
    }


    /**
     * Flips a rule's en flag on the server and mirrors the outcome locally.
     */
    private void setWifiLightSchedule(final Activity context, final wifilightScheduleInfo.DataBeanM.RuleBean scheduleInfo, final boolean isAddone, final boolean isAddTwo, final int position) {
        // en 1 becomes 0, and any other value becomes 1; e.g. a rule with en 0 is sent with
        // targeEn 1.
        final int targeEn = scheduleInfo.getEn() == 1 ? 0 : 1;
        RequestClient.editWifiRule(context, targeEn, scheduleInfo, mWifiLightInfo.getSn(), 1, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, true, object)) {
                    // Success stores targeEn on the same object and redraws just that row.
                    scheduleInfo.setEn(targeEn);
                    mRuleBeanList.set(position, scheduleInfo);
                    mAdapter.notifyItemChanged(position);
                } else {
                    wifilightScheduleInfo.DataBeanM.RuleBean info = mRuleBeanList.get(position);
                    // On failure the stored en is set to 2 when enabling was attempted and to 1
                    // when disabling was.
                    info.setEn(targeEn == 1 ? 2 : 1);
                    mAdapter.notifyItemChanged(position);
                    if (isAddone) {
                        // Takes one day back off the stored day value, 24*60*60 = 86400 seconds.
                        info.setDay(info.getDay() - 24 * 60 * 60);
                    }
                    if (isAddTwo) {
                        // getRawOffset is in milliseconds, so a zone at UTC+8 gives 28800000 /
                        // 1000 = 28800 seconds to subtract.
                        int seconds = TimeZone.getDefault().getRawOffset() / 1000;
                        info.setDay(info.getDay() - seconds);
                    }
                }
            }
        });
    }


}
