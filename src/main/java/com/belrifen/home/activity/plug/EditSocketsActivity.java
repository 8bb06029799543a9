/*
 * Shows the port names of a power plug device passed in under the "esi_Device_Info" intent extra,
 * and lets the user rename a port or choose its icon. Renaming opens an EditNameControl dialog and
 * sends the new name through RequestClient.editDeviceName; only a successful reply writes it into
 * pNameList. Tapping an icon starts ChooseIconActivity with request code 100, and a result code of
 * 104 replaces the device info and refreshes the list. Leaving by either the title-bar back button
 * or the hardware back key returns the current device info with result code 101.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.user.ChooseIconActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;

import java.util.List;

import org.json.JSONObject;

public class EditSocketsActivity extends BaseActivity{

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_sockets);

    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = (MyTitleBar)findViewById(R.id.edit_socket_titleBar);
        myTitleBar.initViewsVisible(true,true,false,true,false,true);
        myTitleBar.setAppTitle(getString(R.string.edit_sockets));
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        // Back goes through backActivityAndSaveData, so the edited device info is handed back to
        // the caller rather than dropped.
        myTitleBar.setOnLeftButtonClickListener((MyTitleBar.OnLeftButtonClickListener) view -> backActivityAndSaveData());
    }

    @Override
    protected void inits() {

    }

    ListView mListView;
    CommonAdapter<String> adapter;

    /**
     * One name per port. Index 0 is port 1. The adapter shows this list and editPlugName updates
     * it in place.
     */
    List<String> pNameList;

    /**
     * Device info received from the caller and returned on leaving. It is replaced entirely when
     * ChooseIconActivity returns result 104.
     */
    DeviceInfo mInfo;
    PowerPlugInfo mPowerPlugInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a DeviceInfo under "esi_Device_Info". Without it mInfo is null
        // and the next line throws.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        pNameList = mInfo.getPname();
        mPowerPlugInfo = mInfo.getPowerPlugInfo();

        // initAdapter needs pNameList and mPowerPlugInfo, so it must run after they are set.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<String>(this, pNameList, R.layout.item_edit_socket) {
            @Override
            public void convert(ViewHolder holder, final String s) {
                holder.setText(R.id.edit_sockets_name_tv, s);
                // An icon is set only when the icon list has an entry for this row. For example,
                // with four names and three icon names, row position 3 gives 3 > 3 false, so its
                // image is left unchanged.
                if(mInfo.getPowerPlugInfo().getpIconNameList().size()>holder.getPosition()){
                    holder.setImageResource(R.id.edit_sockets_icon,StaticUtils.getIdByName(mPowerPlugInfo.getpIconNameList().get(holder.getPosition())));
                }
                // Ports are 1-based, so the row at position 0 is renamed as port 1.
                holder.setOnClickListener(R.id.edit_sockets_name_rl,

                        v -> eventName(s, holder.getPosition() + 1));
                holder.setOnClickListener(R.id.edit_sockets_icon, v -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    // ChooseIconActivity receives the whole device info plus the 1-based port
                    // number.
                    bundle.putInt("port", holder.getPosition()+1);
                    intent.putExtras(bundle);

                    intent.setClass(EditSocketsActivity.this, ChooseIconActivity.class);

                    startActivityForResult(intent, 100);
		            StaticUtils.enterAnimation(EditSocketsActivity.this);
                });
            }
        };
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 104 for request 100 is applied; any other result leaves the list as it was.
        // The returned device info replaces mInfo, so the changes show now and go back to the
        // caller later.
        if (requestCode == 100 && resultCode == 104) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            mPowerPlugInfo = mInfo.getPowerPlugInfo();
            pNameList = mInfo.getPname();
            adapter.setData(pNameList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the result is set before the activity leaves.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backActivityAndSaveData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backActivityAndSaveData(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        // Result code 101 carries mInfo back to the caller. setResult has to come before
        // onBackPressed so the result is in place when the activity closes.
        setResult(101, intent);

        onBackPressed();
    }

    public void editPlugName(Activity c, String sn, int port, String pname) {
        RequestClient.editDeviceName(c, sn, port, pname, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                // The local name is updated only on a reply that JSONParseUtils counts as a
                // success. A failed request leaves the old name in place, and port - 1 turns the
                // 1-based port back into a list index.
                if (JSONParseUtils.isSuccessRequest(c,data)) {
                    pNameList.set(port - 1, pname);

                    adapter.setData(pNameList);
                }
            }
        });
    }

    private void eventName(final String oldName, final int port) {

        // The dialog's new name is sent for this device's getSn() value and the 1-based port
        // chosen in the list.
        new EditNameControl(mContext, null, oldName, R.string.edit_name).showDialog()
                .onEditNameListener(newName -> editPlugName(EditSocketsActivity.this,mInfo.getSn(), port, newName));
    }
}
