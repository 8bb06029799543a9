/*
 * Shows a list of preset alert sounds, ticks the chosen one, and sends each new choice to the
 * device as soon as it is tapped. The starting index comes from the "spk" extra. The device is
 * taken from the "esi_Device_Info" extra, or, when that is absent, from the "sn" extra alone. The
 * title bar's confirm button hands the current index back to the caller as the "spk" result with
 * RESULT_OK and then closes the screen.
 */
package com.belrifen.home.activity.melodyLight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 彩灯 报警音乐*/
public class MelodyLightSettingAlertActivity extends MelodyLightBaseActivity{
    @BindView(R.id.light_alert_titleBal)
    MyTitleBar titleBar;//标题
    @BindView(R.id.alert_sound_lv)
    ListView alertSoundLv;//报警音乐

    /**
     * Index of the ticked sound. It is set from the "spk" extra, replaced on each tap, and
     * returned by eventSave.
     */
    int mPosition=0;//选择序列号
    public static final int REQUEST_CODE_SPK = 1;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_arlert);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true,true,true,true,true,true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_lain));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so without "spk" the first sound is ticked.
        mPosition = bundle.getInt("spk");
        DeviceInfo deviceInfo=(DeviceInfo) bundle.getSerializable("esi_Device_Info");
        // List order follows the string array resource, and a row's position is the sound type
        // sent to the device.
        List<String> asList = Arrays.asList(getResources().getStringArray(R.array.Pre_deposit_sounds));
        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext,asList,R.layout.item_language) {
            @Override
            public void convert(ViewHolder holder, String element) {
                // Only the row whose position equals mPosition shows the tick. Every row but the
                // last shows the middle divider, and only the last row shows the bottom divider;
                // with 5 sounds, row 4 gets the bottom line.
                int i = holder.getPosition();
                holder.setText(R.id.item_language_name_tv, element);
                holder.setVisible(R.id.item_language_tick_iv, mPosition == i);
                holder.setVisible(R.id.item_language_middle_line,asList.size()-1!=i);
                holder.setVisible(R.id.item_language_bottom_line,asList.size()-1==i);
            }
        };
        alertSoundLv.setAdapter(adapter);
        alertSoundLv.setOnItemClickListener((parent,view, position, id)-> {
            mPosition=position;
            // Redraws the list so the tick moves to the tapped row before the request goes out.
            adapter.notifyDataSetChanged();
            if(deviceInfo==null){
                // Without DeviceInfo the round flag is false, the IP is empty and the serial
                // number comes from the "sn" extra.
                setPreDepositSound(mContext,false,"",bundle.getString("sn"),mPosition);
            }else {
                setPreDepositSound(mContext,deviceInfo.isRound(),deviceInfo.getLocalIp(),deviceInfo.getSn(),mPosition);
            }
        });
    }

    /**
     * Passes the selected index as soundtype; the callback's onResponse is empty, so the reply
     * changes nothing on screen.
     */
    private void setPreDepositSound(Activity activity,boolean isround,String ip,String sn,int soundtype) {
        RequestClient.setPreDepositSound(activity,isround,ip, sn, soundtype, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
            }
        });

    }

    /**
     * Returns the index last tapped, which the tap has already sent to the device.
     */
    public void eventSave(){
        Intent intent = new Intent();
        intent.putExtra("spk", mPosition);
        setResult(Activity.RESULT_OK, intent);
        defaultFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed without calling setResult here, and the event is
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
