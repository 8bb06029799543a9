/*
 * Lets the user preview and save a doorbell sound for a device. The list shows the ring names
 * without the first entry. A tap previews that sound on the device and, on success, becomes
 * choosePosition, which the save button then sends. A successful save returns the choice to the
 * caller and leaves the screen.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.GuardModeChooseRingListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellSoundActivity extends BaseActivity {
  MyTitleBar titleBar;
  ListView mListView;

  private GuardModeChooseRingListAdapter mAdapter;
  private DeviceInfo deviceInfo;
  /**
   * Row index in the shortened list; set from the DOOR_BELL_SOUND extra and after each successful
   * preview, so save sends the last sound that played, or else the incoming one.
   */
  private int choosePosition;

  //关闭加载框
  private Handler mHandler = new Handler(message -> {
    Tip.closeLoadDialog();
    return false;
  });

  @Override
  protected void getLayout() {
    setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
  }

  @Override
  protected void setTitleBar() {
    titleBar.initViewsVisible(true, true, true, true, true, true);
    titleBar.setLeftIcon(R.drawable.selector_back);
    titleBar.setAppTitle(getString(R.string.door_bell_sound));
    titleBar.setRightTitle(getString(R.string.save));

    titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    titleBar.setOnRightButtonClickListener(view -> setDoorBellSound());
  }

  @Override
  protected void inits() {
    initEvents();
    deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
    choosePosition = getIntent().getIntExtra("DOOR_BELL_SOUND", 0);
    String[] array = getResources().getStringArray(R.array.sensor_ring);
    initList(array, choosePosition);
  }

  private void initList(final String[] ringList, int position) {
    // Drops the first ring name, so row i here is entry i + 1 of the full array.
    String[] newArray = new String[ringList.length - 1];
    System.arraycopy(ringList, 1, newArray, 0, newArray.length);
    mAdapter = new GuardModeChooseRingListAdapter(this, newArray, position);
    mListView.setAdapter(mAdapter);
  }

  protected void initEvents() {
    mListView.setOnItemClickListener((adapterView, view, i, l) -> playVoice(i));
  }

  private void setDoorBellSound() {
    // The sound number sent is row + 2, so row 0 saves sound 2; the result extra is row + 1, one
    // lower than the number sent.
    RequestClient.setDoorBellSound(mContext, deviceInfo.getSn(), 0, choosePosition + 2, new RequestCallback<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) throws JSONException {
        if (JSONParseUtils.isSuccessRequest(mContext, response)) {
          Intent intent = new Intent();
          intent.putExtra("DOOR_BELL_SOUND", choosePosition + 1);
          setResult(RESULT_OK, intent);
          onBackPressed();
        }
      }
    });
  }

  private void playVoice(final int spk) {
    // Preview uses the same row + 2 numbering as the save.
    RequestClient.setPreDepositSound(mContext, deviceInfo.getSn(), spk + 2, new RequestCallback<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) throws JSONException {
        if (JSONParseUtils.isSuccessRequest(mContext, response)) {
          choosePosition = spk;
          mAdapter.chooseItem(spk);
          mHandler.sendEmptyMessageDelayed(1, 500);
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the pending close-dialog message so it does not run after the activity is gone.
    mHandler.removeCallbacksAndMessages(null);
  }

}
