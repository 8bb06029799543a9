/*
 * Lets the user turn a plug's reboot setting on or off, tick which ports it covers, and save both
 * to the server. inits reads the DeviceInfo passed in the intent and builds a 0/1 list with one
 * entry per port name. It binds that list to a list view whose rows flip their entry on tap, while
 * the switch state lives in en. onClick, wired to the save view, checks the selection and calls
 * setReboot. On a successful response, setReboot writes the values back into DeviceInfo and
 * returns it to the caller with result code 101.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerRebootInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RebootActivity extends BaseActivity {

	ToggleButton mRebootSwitchTb;
	ListView deviceRebootLv;
	boolean en = false;
	PowerRebootInfo powerRebootInfo;
	DeviceInfo mInfo;

	List<Integer> portList;
	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_reboot);
	}

	@Override
	protected void setTitleBar() {
		MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.reboot_titleBar);
		myTitleBar.initViewsVisible(true, true, false, true, false, true);
		myTitleBar.setAppTitle(getString(R.string.reboot));
		myTitleBar.setLeftIcon(R.drawable.selector_back);
		myTitleBar.setOnLeftButtonClickListener(v -> onBackPressed());
	}

	@Override
	protected void inits() {
		// The intent must carry a DeviceInfo under "esi_Device_Info" that has power plug info, or
		// the next line fails.
		mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
		powerRebootInfo = mInfo.getPowerPlugInfo().getPowerRebootInfo();
		// With no saved setting, one 0 (unticked) entry is made per port name, so the list and the
		// name list have the same length.
		if (powerRebootInfo == null){
			powerRebootInfo = new PowerRebootInfo();
			portList = new ArrayList<>();
			for (int i = 0; i < mInfo.getPname().size(); i++) {
				portList.add(i,0);
			}

		}else {
			portList = powerRebootInfo.getPort();
		}
		en = powerRebootInfo.getEn() == 1;
		if (en) {
			mRebootSwitchTb.setToggleOn();
		} else {
			mRebootSwitchTb.setToggleOff();
			// INVISIBLE rather than GONE, so the list keeps its layout space while hidden.
			deviceRebootLv.setVisibility(View.INVISIBLE);
		}
		CommonAdapter<Integer> adapter = new CommonAdapter<Integer>(this,portList, R.layout.item_reboot) {
			@Override
			public void convert(ViewHolder holder, Integer integer) {
				holder.setText(R.id.item_reboot_name,mInfo.getPname().get(holder.getPosition()));
				// An icon is set only when the icon list has an entry at this row's position, so
				// the icon list may be shorter than the port list.
				if (mInfo.getPowerPlugInfo().getpIconNameList().size() > holder.getPosition())
					holder.setImageResource(R.id.item_reboot_icon, StaticUtils.getIdByName(mInfo.getPowerPlugInfo().getpIconNameList().get(holder.getPosition())));
				// The tick shows only for value 1; any other value hides it.
				holder.setVisible(R.id.item_reboot_tick,integer == 1);
			}
		};
		deviceRebootLv.setAdapter(adapter);
		deviceRebootLv.setOnItemClickListener((adapterView,view,i,l) -> {
				// Flips the tapped port between 0 and 1 (for example, row 2 holding 1 becomes 0),
				// then hands the list back to the adapter to redraw.
				portList.set(i,(adapter.getItem(i) == 1 ? 0 : 1));
				adapter.setData(portList);
		});

		mRebootSwitchTb.setOnToggleChanged(on -> {
			// Each toggle event flips en and shows or hides the port list to match.
			en = !en;
			if (en){
				deviceRebootLv.setVisibility(View.VISIBLE);
			}else {
				deviceRebootLv.setVisibility(View.INVISIBLE);
			}
		});



    }
	public void onClick() {

		// While enabled, at least one port must be ticked; otherwise a dialog is shown and no
		// request is sent.
		if (en && !portList.contains(1)){
			StaticUtils.showCustomDialog(mContext, R.string.socket_reboot);
			return;
		}
		// en is sent as 1 or 0 together with the current port list.
		setReboot(this, mInfo.getSn(), en ? 1:0, portList);
	}

	public void setReboot(Activity context, String sn,int enabled , List<Integer> portList) {
		RequestClient.setReboot(context, sn, enabled, portList, new RequestCallback<JSONObject>(){
			@Override
			public void onResponse(JSONObject response) {
				if (JSONParseUtils.isSuccessRequest(context,response)){

				    // The local info is updated only after the server reports success, so a failed
				    // request leaves DeviceInfo unchanged.
				    powerRebootInfo.setPort(portList);
				    powerRebootInfo.setEn(enabled);
				    mInfo.getPowerPlugInfo().setPowerRebootInfo(powerRebootInfo);
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("esi_Device_Info", mInfo);
					intent.putExtras(bundle);
					setResult(101,intent);

					onBackPressed();
				}
			}
		});
	}


}
