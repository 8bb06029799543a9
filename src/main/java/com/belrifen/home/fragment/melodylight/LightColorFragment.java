/*
 * Lets the user set a light's colour, brightness and on/off state, and sends each change to the
 * device through RequestClient. updateFragmentData supplies the device and its light state, and it
 * must run before onResume, because onResume reads mDeviceInfo to query the current state. The
 * query reply replaces mLightStateInfo and repaints the colour view and the seek bar. Callbacks
 * from ColorView, the seek bar, the two icons and the saved-colour popup all edit mLightStateInfo
 * in place and then call setLightingColorSwitch, which sends colour, brightness and switch
 * together. Saved colours persist as a Gson JSON list under the light_color preference.
 */
package com.belrifen.home.fragment.melodylight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrifen.home.R;
import com.belrifen.home.adapter.colorLight.LightColorAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.LightStateInfo;
import com.belrifen.home.fragment.plug.BasePowerFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.ColorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LightColorFragment extends BasePowerFragment implements ColorView.LightColorCallBack, SeekBar.OnSeekBarChangeListener {
	/**
	 * Upper end of the brightness seek bar and the value the lighting icon sends. Seek-bar
	 * progress goes to the device unchanged, so brightness runs from 0 to 200.
	 */
	private final int MAX_BRIGHT = 200;
	@BindView(R.id.color_view)
	ColorView colorView;
	@BindView(R.id.colorView_rl)
	RelativeLayout colorViewRl;
	@BindView(R.id.bright_seek_bar)
	SeekBar brightSeekBar;
	/**
	 * Set only by updateFragmentData. onResume and every send dereference it, so that call must
	 * come before the fragment resumes.
	 */
	private DeviceInfo mDeviceInfo;
	/**
	 * The state that every control edits in place. Each successful query reply replaces it
	 * wholesale, and getPowerPlugInfo copies it back into mDeviceInfo.
	 */
	private LightStateInfo mLightStateInfo;
	/**
	 * Popup list layout: three presets at indices 0 to 2, then the saved colours, with
	 * Color.TRANSPARENT always last as the add slot.
	 */
	List<Integer> mColorList;
	
	@Override
	protected View getLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_light_color,container,false);
	}

	@Override
	protected void inits() {
		brightSeekBar.setMax(MAX_BRIGHT);

		ViewGroup.LayoutParams params = colorViewRl.getLayoutParams();
		// ColorView is scaled to the container's layout-param size, so the container needs
		// explicit dimensions; MATCH_PARENT or WRAP_CONTENT would pass their negative constants
		// here.
		colorView.setScal(params.width,params.height, 0);
		colorView.setCallBackListener(this);
		brightSeekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void setTitleBar() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the light state on every resume, so changes made elsewhere show when the user
		// returns.
		queryLightState(getActivity(),mDeviceInfo.isRound(),mDeviceInfo.getLocalIp(),mDeviceInfo.getSn());
	}

	/**
	 * Picking a colour also turns the light on before colour, brightness and switch are sent.
	 */
	@Override
	public void setColor(int color) {
		mLightStateInfo.setColor(color);
		mLightStateInfo.setSwitchX(1);
		setLightingColorSwitch();
	}

	@Override
	public void setSwitch(int switchX) {
		// Switching off zeroes the seek bar on screen but keeps the stored brightness, so the off
		// request still carries the last brightness value.
		if (switchX==0) {
			brightSeekBar.setProgress(0);
		}
		mLightStateInfo.setSwitchX(switchX);
		ILogger.d("switchX===="+switchX);
		setLightingColorSwitch();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	/**
	 * Brightness is sent only when the finger lifts, not on each progress step, and moving the bar
	 * always switches the light on.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mLightStateInfo.setBr(seekBar.getProgress());
		mLightStateInfo.setSwitchX(1);
		setLightingColorSwitch();
	}

    @OnClick({R.id.color_collect_iv, R.id.lighting_iv})
    public void onClick(View v) {
        switch (v.getId()){
	        case R.id.color_collect_iv:
		        showPopupWindow(v);
		        break;
	        case R.id.lighting_iv:
		        // Lighting icon: full white at MAX_BRIGHT, switched on.
		        mLightStateInfo.setColor(255, 255, 255);
		        mLightStateInfo.setBr(MAX_BRIGHT);
		        mLightStateInfo.setSwitchX(1);
		        setLightingColorSwitch();
	        	break;
	        default:
	        	break;
        }
    }

	private void queryLightState(final Activity context, boolean isRound, String ip, String sn) {
		RequestClient.queryLightState(context, isRound, ip, sn, new RequestCallback<JSONObject>(false,true){
			@Override
			public void onResponse(JSONObject jsonObject) throws JSONException {
				if (JSONParseUtils.isSuccessRequest(context, jsonObject)) {
					// The reply can arrive after the fragment has left a finishing activity;
					// returning here avoids updating that screen.
					if (getActivity() == null || getActivity().isFinishing()){
						return;
					}
					mLightStateInfo = JSONParseUtils.parseLightStateInfo(jsonObject);
					mDeviceInfo.setLightStateInfo(mLightStateInfo);
					// When the light is off, the colour view shows grey and the seek bar shows 0,
					// whatever colour and brightness the device reports.
					if (mLightStateInfo.getSwitchX() == 0){
						colorView.setColor(Color.GRAY);
						brightSeekBar.setProgress(0);
					}else{
						brightSeekBar.setProgress(mLightStateInfo.getBr());
						colorView.setColor(mLightStateInfo.getColor());
					}
				}
			}
		});
	}

	/**
	 * Sends all of mLightStateInfo in one request. On success the views are refreshed from that
	 * same object, so the screen follows what the device accepted.
	 */
	public void setLightingColorSwitch(){
		RequestClient.setLightingColorSwitch(getActivity(), mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(),
				mLightStateInfo.getColor(),mLightStateInfo.getBr(),mLightStateInfo.getSwitchX(),
				new RequestCallback<JSONObject>(false, false) {
					@Override
					public void onResponse(JSONObject jsonObject) throws JSONException {
						if (JSONParseUtils.isSuccessRequest(getActivity(), jsonObject)) {
							// Only an on state is repainted; a null colorView means the bindings
							// have already been cleared.
							if (mLightStateInfo.getSwitchX() == 1 && colorView != null){
								colorView.setColor(mLightStateInfo.getColor());
								brightSeekBar.setProgress(mLightStateInfo.getBr());
							}
						}
					}
				});
	}

	/**
	 * Host hands in the device to control. The light state is taken from it, so it must already
	 * carry one before any control edits it.
	 */
	@Override
	public void updateFragmentData(DeviceInfo deviceInfo) {
		mDeviceInfo = deviceInfo;
		mLightStateInfo = deviceInfo.getLightStateInfo();
	}

	/**
	 * Writes local edits back into the device info before returning it.
	 */
	@Override
	public DeviceInfo getPowerPlugInfo() {
		mDeviceInfo.setLightStateInfo(mLightStateInfo);
		return mDeviceInfo;
	}

	private PopupWindow mColorPopupWindow;
	/**
	 * Builds the popup on first use and reuses it afterwards; later calls only dim the screen and
	 * show it again at the bottom.
	 */
	private void showPopupWindow(View parentView) {

		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mColorPopupWindow == null) {
			View popupView = layoutInflater.inflate(R.layout.save_color_popup, new RelativeLayout(getActivity()), false);
			RecyclerView colorRecyclerView = popupView.findViewById(R.id.color_recyclerView);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			colorRecyclerView.setLayoutManager(layoutManager);
			mColorList = new ArrayList<>();
			mColorList.add(Color.RED);
			mColorList.add(Color.GREEN);
			mColorList.add(Color.BLUE);
			mColorList.add(Color.TRANSPARENT);
			Type type = new TypeToken<List<Integer>>(){}.getType();
			// Saved colours are read back from the light_color preference as a JSON integer list;
			// a null or empty list leaves only the presets and the add slot.
			List<Integer> colorList = new Gson().fromJson((String)Preferences.getParam(getActivity(),"light_color",""), type);
			if (colorList != null && colorList.size() > 0){
				// Inserts before the add slot: a stored [A, B] gives [RED, GREEN, BLUE, A, B,
				// TRANSPARENT].
				mColorList.addAll(mColorList.size()-1,colorList);
			}

			LightColorAdapter adapter = new LightColorAdapter(mColorList, getActivity());
			colorRecyclerView.setAdapter(adapter);
			adapter.setCallBackListener(new LightColorAdapter.LightColorCallBack() {
				@Override
				public void onItemClick(int position) {
					// Tapping the last item, the add slot, stores the current light colour just
					// before it, scrolls to the end and persists the list. Any other item is sent
					// to the light as the new colour.
					if (position == adapter.getItemCount()-1){
						mColorList.add(mColorList.size()-1, mLightStateInfo.getColor());
						adapter.setData(mColorList);
						colorRecyclerView.scrollToPosition(mColorList.size()-1);
						saveColorLocal(mColorList);
					}else {
						mLightStateInfo.setColor(mColorList.get(position));
						mLightStateInfo.setSwitchX(1);
						setLightingColorSwitch();
					}
				}

				@Override
				public void onDeleteColorClick(int position) {
					// Removes the colour and rewrites the stored list, which saveColorLocal
					// rebuilds from index 3 onward.
					adapter.notifyItemRemoved(position);
					mColorList.remove(position);
					adapter.setData(mColorList);
					saveColorLocal(mColorList);
				}
			});
			// Focusable, outside-touchable and given a background, so back or an outside tap
			// dismisses the popup and the dismiss listener restores the window.
			mColorPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			mColorPopupWindow.setFocusable(true);
			mColorPopupWindow.setOutsideTouchable(true);
			// 实例化一个全透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x00000000);
			// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
			mColorPopupWindow.setBackgroundDrawable(dw);
			mColorPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
			mColorPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
		}
		// Dims the activity window to half while the popup is open; the dismiss listener sets it
		// back to 1.
		backgroundAlpha(0.5f);
		mColorPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here also fires the dismiss listener, so the window is not left dimmed after
		// pause.
		if (mColorPopupWindow != null && mColorPopupWindow.isShowing()){
			mColorPopupWindow.dismiss();
		}
	}

	/**
	 * Persists only the user's colours by skipping the three presets and the trailing add slot.
	 * For [RED, GREEN, BLUE, A, B, TRANSPARENT], i runs from 3 to 4 and [A, B] is saved.
	 */
	private void saveColorLocal(List<Integer> colorList) {
		List<Integer> colorArrayList = new ArrayList<>();
		for (int i = 3; i < colorList.size()-1; i++) {
			colorArrayList.add(colorList.get(i));
		}
		Preferences.setParam(getActivity(),"light_color",new Gson().toJson(colorArrayList));
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha 0.0-1.0
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha only takes effect once the modified attributes are passed back through
		// setAttributes.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}
}
