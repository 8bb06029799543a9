/*
 * Edits the master/slave role of each plug port plus a level limit, then saves them to the server.
 * inits reads DeviceInfo from the intent and builds one EditRuleInfo per port name from the saved
 * role list, using 2 for every port when none is saved. A RecyclerView shows these rows, and its
 * adapter reports edits back through onClickEditPort. The limit is picked in LimitActivity and
 * comes back through onActivityResult; its label is visible only while some port has role 1.
 * Saving is refused when more than one port has role 1; otherwise setMasterSlave sends roles and
 * limit and, on success, returns the updated DeviceInfo with code 101.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.plug.EditPowerRoleAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.EditRuleInfo;
import com.belrifen.home.bean.PowerMasterInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoleSettingActivity extends BaseActivity implements EditPowerRoleAdapter.EditPowerRoleCallBack{

	TextView roleSettingLimitTv;
	RecyclerView mRecyclerView;

	PowerMasterInfo mPowerMasterInfo;

	List<EditRuleInfo> mInfoList = new ArrayList<>();

	DeviceInfo mInfo;
	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_role_setting);
	}

	@Override
	protected void setTitleBar() {
		MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.role_setting_titleBar);
		myTitleBar.initViewsVisible(true, true, false, true, false, true);
		myTitleBar.setAppTitle(getString(R.string.master_slave));
		myTitleBar.setLeftIcon(R.drawable.selector_back);
		myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
	}

	@Override
	protected void inits() {
		// The intent must carry a DeviceInfo with power plug info under "esi_Device_Info".
		mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
		mPowerMasterInfo = mInfo.getPowerPlugInfo().getPowerMasterInfo();
		if (mPowerMasterInfo == null)
			mPowerMasterInfo = new PowerMasterInfo();
		setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
		// A non-empty saved role list is read by index for every port name, so it is expected to
		// hold one entry per name.
		boolean hasMaster = mPowerMasterInfo.getMaster().size() > 0;
		for (int i = 0; i < mInfo.getPname().size(); i++) {
			EditRuleInfo ruleInfo = new EditRuleInfo();
			ruleInfo.setName(mInfo.getPname().get(i));
			if (hasMaster){
				ruleInfo.setPort(mPowerMasterInfo.getMaster().get(i));
			}else {
				// With no saved roles, each port gets role 2 in both the master list and its row;
				// with three ports the master list becomes [2, 2, 2].
				mPowerMasterInfo.getMaster().add(i,2);
				ruleInfo.setPort(2);
			}
			mInfoList.add(i,ruleInfo);
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		EditPowerRoleAdapter roleAdapter = new EditPowerRoleAdapter(this, mInfoList);
		mRecyclerView.setAdapter(roleAdapter);
		roleAdapter.setCallBackListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the LimitActivity request carrying code 101 is taken; a missing
		// "tick" extra falls back to limit 0.
		if (requestCode==101 && resultCode==101) {
			mPowerMasterInfo.setLimit(data.getIntExtra("tick",0));
			setLimitVisibility(roleSettingLimitTv,mPowerMasterInfo);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void onClick(View clickView) {

		switch (clickView.getId()) {
			case R.id.role_setting_save:
				// 有两个及以上Master时提示
				int Maxcount = 0;
				for (int i = 0; i < mPowerMasterInfo.getMaster().size(); i++) {
					if(mPowerMasterInfo.getMaster().get(i) == 1){
						Maxcount++;
					}
				}
				if (Maxcount > 1) {
					StaticUtils.showCustomDialog(mContext, R.string.only_one_master_port);
					return;
				}

				// Sends the role list edited in place by onClickEditPort, together with the
				// current limit.
				setMasterSlave(this,mInfo.getSn(),mPowerMasterInfo.getMaster(),mPowerMasterInfo.getLimit());
				break;
			case R.id.role_setting_limit:
				Intent intent = new Intent();
				// The current limit is passed so LimitActivity can start from it.
				intent.putExtra("tick",mPowerMasterInfo.getLimit());
				intent.setClass(RoleSettingActivity.this,LimitActivity.class);
				startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	public void onClickEditPort(int position, int type) {
		// The adapter's new role is written into the master list that save sends, and the label is
		// refreshed because its visibility depends on any port holding role 1.
		mPowerMasterInfo.getMaster().set(position,type);
		setLimitVisibility(roleSettingLimitTv, mPowerMasterInfo);
	}

	public void setLimitVisibility(TextView lmit, PowerMasterInfo mInfo) {
		// INVISIBLE keeps the label's layout space when no port has role 1.
		lmit.setVisibility(mInfo.getMaster().contains(1) ? View.VISIBLE : View.INVISIBLE);
		int limit = mInfo.getLimit();
		// The limit is used as an index into the role_level array, so it must lie within that
		// array's length.
		lmit.setText(getResources().getStringArray(R.array.role_level)[limit]);
	}

	public void setMasterSlave(Activity context ,String sn, List<Integer> port,int limit) {
		RequestClient.setMasterSlave(context, sn, port, limit, new RequestCallback<JSONObject>(){
			@Override
			public void onResponse(JSONObject response) {
				if (JSONParseUtils.isSuccessRequest(context,response)){
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					// The edited roles are stored into DeviceInfo only after the server reports
					// success.
					mInfo.getPowerPlugInfo().setPowerMasterInfo(mPowerMasterInfo);
					bundle.putSerializable("esi_Device_Info", mInfo);
					intent.putExtras(bundle);
					setResult(101,intent);

					onBackPressed();
				}
			}
		});
	}

}
