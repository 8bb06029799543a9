/*
 * Configures Wi-Fi credentials for a device being added to the network. It loads saved
 * SSID/password pairs from SharedPreferences and fills the form from them. In AP mode ("ap" extra
 * true) it asks the device, over HTTP when mType is 0 and over UDP otherwise, for the access
 * points it can see, then lets the user pick one from a popup. In the other mode a connectivity
 * receiver copies the phone's current Wi-Fi SSID into the form; that receiver is registered only
 * once coarse location permission is granted through ConnectWlanActivityPermissionsDispatcher.
 * Pressing Next saves the list and starts SearchDeviceActivity or CameraQRCodeActivity with the
 * SSID, password, device URL, serial, version and security in a Bundle.
 */
package com.belrifen.home.activity.addNetwork;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.ApSignal;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.bean.WifiInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.CustomAnimation;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import permissions.dispatcher.PermissionRequest;

public class ConnectWlanActivity extends BaseActivity {

    /**
     * Extras key under which the caller passes a serialized UdpDeviceInfo in AP mode; init reads
     * the serial, URL and version from it.
     */
    public static final String DEVICE_SN_INFO_KEY = "deviceSnInfo";
    View mParentView;
    @BindView(R.id.camera_next_bt)
    TextView mStartButton;
    @BindView(R.id.wlan_display_ib)
    ImageButton wlanDisplayIb;
    @BindView(R.id.next_record_pwd_rb)
    CheckBox nextRecordPwdRb;
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.select_wifi_ib)
    ImageButton selectWifiIb;
    @BindView(R.id.password_et)
    EditText mPasswordEditText;
    /**
     * Access points reported by the device in AP mode; mPosition indexes the selected one, and
     * both are replaced on each query and popup pick.
     */
    List<ApSignal> mApSignalList = new ArrayList<>();
    int mPosition = 0;
    /**
     * SSID of the phone's connected Wi-Fi, set by mWifiChangedReceiver and passed to the signal
     * parser when choosing which entry to preselect.
     */
    String mSSID = "";
    @BindView(R.id.ssid_tv)
    TextView mSSidEditText;
    @BindView(R.id.wifi_name_rl)
    RelativeLayout mWifiName_Rl;
    /**
     * Saved networks loaded from preferences; edits here stay in memory until SaveWifiInfo writes
     * the whole list back.
     */
    public List<WifiInfo> mWifiList;
    private PopupWindow mSelectPopupWindow;
    private WifiInfo wifiInfo;
    /**
     * Mirrors the "remember password" checkbox; checkWifiName sets it when a saved entry matches,
     * and the checkbox click toggles it.
     */
    private boolean isKeepPwd = false;
    private boolean isApAddNet;

    private boolean isDisPlayPwd = false;
    /**
     * Add-network type from DeviceUtil: 0 queries signals over HTTP and sends plain credentials,
     * other values use UDP; 1–3 enable the non-AP flow.
     */
    int mType = 0;
    String mDeviceUrl = "";
    private String mSN = "";
    private String ver;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_wlan);
    }

    @Override
    protected void setTitleBar() {
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setRightIcon(R.drawable.refresh);
        myTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
        // Refresh only applies in AP mode, re-querying the device through the same transport that
        // init chose.
        myTitleBar.setOnRightButtonClickListener(view -> {
            if (isApAddNet) {
                if (mType == 0) {
                    queryWifiSignal(mDeviceUrl);
                } else {
                    queryWifiSignalUdp(mDeviceUrl);
                }
            }
        });
    }

    @Override
    protected void inits() {
        // May register the Wi-Fi receiver right away if the permission is already held; otherwise
        // registration waits for the permission result.
        ConnectWlanActivityPermissionsDispatcher.showLocationWithCheck(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        mSN = intent.getStringExtra("sn");

        // The type comes from the intent's "sn" extra, before AP mode replaces mSN with the serial
        // inside the UdpDeviceInfo.
        mType = DeviceUtil.Companion.getDeviceAddNetType(mSN);
        isApAddNet = intent.getBooleanExtra("ap", false);

        if (isApAddNet) {
            // The sixth flag differs from the non-AP call only in the third position, which shows
            // the refresh icon in AP mode.
            myTitleBar.initViewsVisible(true, true, true, false, false, true);
            UdpDeviceInfo udpDeviceInfo = (UdpDeviceInfo) getIntent().getExtras().getSerializable(DEVICE_SN_INFO_KEY);
            mSN = udpDeviceInfo.getSn();
            mDeviceUrl = udpDeviceInfo.getUrl();
            ver = udpDeviceInfo.getVer();
            if (mType == 0) {
                queryWifiSignal(mDeviceUrl);
            } else {
                queryWifiSignalUdp(mDeviceUrl);
            }

        } else {

            // The access-point picker arrow is hidden because the SSID comes from the phone's own
            // connection in this mode.
            selectWifiIb.setVisibility(View.GONE);

            myTitleBar.initViewsVisible(true, true, false, false, false, true);
            mPasswordEditText.requestFocus();

        }
        myTitleBar.setAppTitle(getString(R.string.connect_WLAN));

        // readWifiInfo calls mWifiList.clear(), so the list must exist before it is replaced with
        // the loaded one.
        mWifiList = new ArrayList<>();
        mWifiList = readWifiInfo();
    }

    private void queryWifiSignalUdp(String url) {
        // Responses arrive through the listener; the UI updates are posted with runOnUiThread, and
        // only replies whose "code" is 200 are used.
        UdpUtilsControl.getWifiSignal(mSN, url, Config.UDP_PORT, new UdpUtilsControlListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    if (jsonObject.optInt("code") == 200) {
                        mApSignalList.clear();
                        try {
                            try {
                                // The parser fills mApSignalList and returns the index to
                                // preselect; the parse exceptions are only logged, leaving
                                // mPosition at its old value and the list possibly empty.
                                mPosition = JSONParseUtils.parseApSignalData(mSSID, jsonObject, mApSignalList);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mApSignalList.size() > 0) {
                            // Guards against touching views after the activity has started
                            // finishing while the reply was in flight.
                            if (!isFinishing()) {
                                mSSidEditText.setText(mApSignalList.get(mPosition).getSsid());
                                // A fresh WifiInfo with no password; checkWifiName fills in the
                                // saved password if this SSID is remembered.
                                wifiInfo = new WifiInfo(mApSignalList.get(mPosition).getSsid(), "");
                                checkWifiName(wifiInfo);
                                nextRecordPwdRb.setChecked(isKeepPwd);
                            }
                        }
                    }
                });

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is registered only after the location permission is granted;
            // unregistering one that was never registered throws IllegalArgumentException, which
            // is caught here.
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION and, when Wi-Fi is connected in the non-AP flow for types
     * 1–3, fills the SSID, restores any saved password and shows the Next button.
     */
    BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = null;
            if (connectivityManager != null) {
                netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }

            if (netInfo != null && netInfo.isConnected()) {
                // mSSID is updated in both modes, so a later AP-mode query can preselect the
                // network the phone is currently on.
                mSSID = StaticUtils.getSSid(context);
                if (mType == 1 || mType == 2 || mType == 3) {
                    if (!isApAddNet) {
                        mSSidEditText.setText(mSSID);
                        wifiInfo = new WifiInfo(mSSID, "");
                        checkWifiName(wifiInfo);
                        nextRecordPwdRb.setChecked(isKeepPwd);
                        mStartButton.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                mSSidEditText.requestFocus();
            }
        }
    };

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.camera_next_bt:
                if (!isApAddNet) {
                    if (mType == 1 || mType == 2 || mType == 3) {

                        String password = mPasswordEditText.getText().toString().trim();
                        // Uses the shown SSID text, not mSSID, so whatever the field holds is what
                        // gets saved and sent.
                        wifiInfo = new WifiInfo(mSSidEditText.getText().toString(), password);
                        saveData(wifiInfo);
                        if (mType == 3) {
                            startActivity2(CameraQRCodeActivity.class);
                        } else {
                            startActivity2(SearchDeviceActivity.class);

                        }

                    }

                } else {
                    // In AP mode Next is refused until the device has reported at least one access
                    // point.
                    if (mApSignalList.size() == 0) {
                        Toast.makeText(mContext, R.string.please_pwd, Toast.LENGTH_LONG).show();
                    } else {
                        String password = mPasswordEditText.getText().toString().trim();
                        wifiInfo = new WifiInfo(mSSidEditText.getText().toString(), password);
                        saveData(wifiInfo);
                        // Passes mType == 0 as the flag: type 0 sends SSID and password as typed,
                        // other types send them Base64-encoded.
                        startActivity(mType == 0);
                    }
                }
                break;
            case R.id.select_wifi_ib:
                // The popup opens only when there are access points to list; the arrow rotation is
                // undone by the popup's dismiss listener.
                if (mApSignalList.size() > 0) {
                    CustomAnimation.rotateAnimation(selectWifiIb);

                    initPopupWindow();
                }
                break;
            case R.id.wifi_name_rl:
                if (mApSignalList.size() > 0) {
                    CustomAnimation.rotateAnimation(selectWifiIb);
                    initPopupWindow();
                }
                break;

            case R.id.next_record_pwd_rb:
                String password = mPasswordEditText.getText().toString().trim();
                String ssid = mSSidEditText.getText().toString();

                // Toggling on adds the current SSID/password to the in-memory list, and toggling
                // off removes the entry matching wifiInfo; neither is persisted until saveData
                // runs on Next.
                if (!isKeepPwd) {
                    if ("".equals(ssid)) {
                        Toast.makeText(this, R.string.wifi_not_null, Toast.LENGTH_LONG).show();
                    } else {
                        isKeepPwd = true;
                        wifiInfo = new WifiInfo(ssid, password);
                        mWifiList.add(wifiInfo);
                    }

                } else {
                    removeWifiInfo(wifiInfo);
                    isKeepPwd = false;
                }
                nextRecordPwdRb.setChecked(isKeepPwd);
                break;
            case R.id.wlan_display_ib:
                if (!isDisPlayPwd) {
                    // Swapping the transformation method shows or hides the password; the cursor
                    // is then moved back to the end of the text.
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (mPasswordEditText.getText().length() > 0) {
                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                }
                isDisPlayPwd = !isDisPlayPwd;
                mPasswordEditText.postInvalidate();
                break;
        }
    }

    /**
     * HTTP counterpart of queryWifiSignalUdp; it applies the parsed list directly in the callback,
     * and a JSONException from the parser propagates out of onResponse.
     */
    public void queryWifiSignal(String deviceUrl) {
        RequestClient.queryWifiSignal(mContext, deviceUrl, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) throws JSONException {
                mApSignalList.clear();
                try {
                    mPosition = JSONParseUtils.parseApSignalData(mSSID, data, mApSignalList);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (mApSignalList.size() > 0) {
                    if (!isFinishing()) {
                        mSSidEditText.setText(mApSignalList.get(mPosition).getSsid());
                        wifiInfo = new WifiInfo(mApSignalList.get(mPosition).getSsid(), "");
                        checkWifiName(wifiInfo);
                        nextRecordPwdRb.setChecked(isKeepPwd);
                    }
                }
            }
        });
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled.
     */
    public static boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new popup listing mApSignalList each time it is opened, anchored under mParentView.
     */
    private void initPopupWindow() {

        @SuppressLint("InflateParams") View options = getLayoutInflater().inflate(R.layout.wifi_options, new LinearLayout(this), false);
        ListView listView = (ListView) options.findViewById(R.id.wifi_list_lv);
        CommonAdapter<ApSignal> commonAdapter = new CommonAdapter<ApSignal>(mContext, mApSignalList, R.layout.item_wifi_name) {
            @Override
            public void convert(ViewHolder holder, ApSignal signal) {
                holder.setText(R.id.wifi_name_tv, signal.getSsid());
            }
        };

        listView.setOnItemClickListener((parent, view, position, id) -> {
            mSelectPopupWindow.dismiss();
            // Picking the already-selected entry only closes the popup; a new pick clears the
            // password and keep flag, then checkWifiName restores both if that SSID is saved.
            if (mPosition != position) {
                mPosition = position;
                mSSidEditText.setText(((ApSignal) commonAdapter.getItem(position)).getSsid());
                mPasswordEditText.setText("");
                wifiInfo = new WifiInfo(((ApSignal) commonAdapter.getItem(position)).getSsid(), "");
                isKeepPwd = false;
                nextRecordPwdRb.setChecked(false);
                checkWifiName(wifiInfo);
                nextRecordPwdRb.setChecked(isKeepPwd);
            }

        });
        listView.setAdapter(commonAdapter);

        mSelectPopupWindow = new PopupWindow(options, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSelectPopupWindow.setOutsideTouchable(true);
        // A background drawable lets touches outside the popup dismiss it, together with
        // setOutsideTouchable.
        mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSelectPopupWindow.showAsDropDown(mParentView, 0, 0);
        mSelectPopupWindow.setOnDismissListener(() -> CustomAnimation.rotateBackAnimation(selectWifiIb));

    }

    /**
     * The parameter hides the field of the same name; here it means "send plain text".
     * Base64.DEFAULT output ends with a newline, which ends up in the Bundle strings.
     */
    private void startActivity(boolean isApAddNet) {
        Bundle bundle = new Bundle();
        String ssid = mSSidEditText.getText().toString();
        String pwd = mPasswordEditText.getText().toString();
        // For example, with the flag false the SSID "ab" is sent as its Base64 form instead of
        // "ab".
        bundle.putString("SSId", isApAddNet ? ssid : Base64.encodeToString(ssid.getBytes(), Base64.DEFAULT));
        bundle.putString("wifi_pwd", isApAddNet ? pwd : Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, mDeviceUrl);
        bundle.putString("sn", mSN);
        bundle.putString(SearchDeviceActivity.DEVICE_VER_KEY, ver);
        // Falls back to security 0 when no access point was reported; otherwise uses the selected
        // entry's security value.
        bundle.putInt("security", mApSignalList.size() > 0 ? mApSignalList.get(mPosition).getSecurity() : 0);
        // Always marks the next screen as AP mode, unlike startActivity2.
        bundle.putBoolean("ap", true);
        startActivity(SearchDeviceActivity.class, bundle);
    }

    /**
     * Non-AP launch: credentials are sent as typed, and the device URL and version are whatever
     * init left (empty and null outside AP mode).
     */
    private void startActivity2(Class c) {

        Bundle bundle = new Bundle();
        bundle.putString("SSId", mSSidEditText.getText().toString());
        bundle.putString("wifi_pwd", mPasswordEditText.getText().toString());
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, mDeviceUrl);
        bundle.putString("sn", mSN);
        bundle.putString(SearchDeviceActivity.DEVICE_VER_KEY, ver);
        bundle.putInt("security", mApSignalList.size() > 0 ? mApSignalList.get(mPosition).getSecurity() : 0);
        startActivity(c, bundle);
    }


    public List<WifiInfo> readWifiInfo() {
        // Requires mWifiList to be non-null; the clear happens before the stored list is decoded.
        mWifiList.clear();
        SharedPreferences preferences = getSharedPreferences("sceneList", Context.MODE_PRIVATE);
        String wifiListStr = preferences.getString("wifiList", "");
        List<WifiInfo> list = String2WifiList(wifiListStr);
        // String2WifiList returns null for an empty or unreadable value (for example the ""
        // default when nothing was saved), so this always yields a usable list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void SaveWifiInfo() {
        SharedPreferences preferences = getSharedPreferences("sceneList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears every key in the "sceneList" preferences file, not just "wifiList", before
        // writing the serialized list.
        editor.clear();
        editor.putString("wifiList", WifiList2String(mWifiList));
        editor.apply();
    }

    private void saveData(WifiInfo wifiInfo) {
        // With the checkbox on, an existing entry with the same SSID gets the new password. A new
        // SSID was already added by the checkbox click. The list is saved in every case.
        if (nextRecordPwdRb.isChecked()) {
            for (int i = 0; i < mWifiList.size(); i++) {
                if (wifiInfo.getName().equals(mWifiList.get(i).getName())) {
                    mWifiList.set(i, wifiInfo);
                    break;
                }
            }
        }
        SaveWifiInfo();
    }

    public void removeWifiInfo(WifiInfo scene) {
        // Removes only the first entry whose name equals the given SSID; a null argument does
        // nothing.
        if (scene == null) return;
        for (int i = 0; i < mWifiList.size(); i++) {
            if (scene.getName().equals(mWifiList.get(i).getName())) {
                mWifiList.remove(i);
                break;
            }
        }
    }

    /**
     * On a name match it copies the saved password into scene, replaces the stored entry with
     * scene, fills the password field with the cursor at its end, and sets isKeepPwd; without a
     * match isKeepPwd is left unchanged.
     */
    public void checkWifiName(WifiInfo scene) {
        for (int i = 0; i < mWifiList.size(); i++) {
            if (scene.getName().equals(mWifiList.get(i).getName())) {
                scene.setPwd(mWifiList.get(i).getPwd());
                isKeepPwd = true;
                mWifiList.set(i, scene);
                mPasswordEditText.setText(scene.getPwd());
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                break;
            }
        }
    }

    /**
     * Java-serializes the list and Base64-encodes it for storage as a preference string; an
     * IOException leaves the result empty.
     */
    public String WifiList2String(List wifiList) {
        String wifiListStr = "";
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(wifiList);
            wifiListStr = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT));
            oo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wifiListStr;
    }

    /**
     * Reverses WifiList2String; decode or deserialization errors are logged and give null,
     * including for an empty input, whose decoded bytes lack a stream header.
     */
    public List String2WifiList(String str) {
        @SuppressWarnings("rawtypes")
        List wifiList = null;
        try {
            byte[] mobileBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bi = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            wifiList = (List) (oi.readObject());
            oi.close();
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
        return wifiList;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP returns to an existing ChooseSmartDeviceActivity, closing the
        // screens above it instead of stacking a new copy.
        intent.setClass(mContext, ChooseSmartDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        defaultFinish();
    }

    /**
     * Called only once the location permission is granted, so the SSID auto-fill works only with
     * that permission.
     */
    void showLocation() {
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    void showRationaleForExternal(PermissionRequest request) {// 提示
        // Shows the rationale toast and then requests the permission right away.
        Tip.showToast(ConnectWlanActivity.this, R.string.permission_rationale);
        request.proceed();
    }

    void showDeniedForExternal() {// 提示
        Tip.showToast(ConnectWlanActivity.this, R.string.permission_rationale);
    }

    void showNeverAskForExternal() {// 提示
        Tip.showToast(ConnectWlanActivity.this, R.string.permission_never_ask_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the result to the dispatcher, which calls showLocation or one of the denial
        // toasts.
        ConnectWlanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

}
