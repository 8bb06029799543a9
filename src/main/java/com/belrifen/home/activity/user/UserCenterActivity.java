/*
 * Shows the signed-in user's account page and lets the user change the avatar, nickname, display
 * sensor and unit price, or log out. onCreate fills the labels from the stored UserInfo and the
 * saved avatar path, and locks the editable rows for third-party logins. Row clicks arrive through
 * onClick from the view binder. Avatar changes go from showExternal through TakePhoto to
 * takeSuccess and then uploadImage, and mHandler applies the upload result on the thread that
 * created the activity. Nickname and avatar changes are written to the same four places: the local
 * user table, the "accountInfo" preference, BelrifenData and the on-screen label.
 */
package com.belrifen.home.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.volley.VolleyError;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.EventBusMessage;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.constant.EventBusCode;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.JoinJson;
import com.belrifen.home.net.UpLoadImageService;
import com.belrifen.home.tool.EventBusUtils;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.CircularImageView;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewPrice;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    RelativeLayout displayRl;
    TextView mDisplayTv;
    TextView mPriceTv;

    CircularImageView settingHeadIv;
    RelativeLayout settingHeadRl;
    RelativeLayout settingNameRl;
    RelativeLayout settingChangePwdRl;


    ImageView settingHeadArrowIv;
    TextView settingName;
    TextView settingAccount;
    TextView settingId;


    /**
     * Receives clicks from every row the view binder wires up; rows that are disabled for
     * third-party logins never reach here. The display row passes dataList under
     * "esi_Device_Info", the same key onCreate reads.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.center_display_rl: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", (Serializable) dataList);
                startActivity(ChooseDisplaySensorActivity.class, bundle);
                StaticUtils.enterAnimation(mContext);
                break;
            }
            case R.id.setting_head_rl:
                operationPhotoEvent();
                break;
            case R.id.setting_name_rl:
                eventName(settingName.getText().toString());
                break;
            case R.id.setting_change_password_rl:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.center_general_rl:
                startActivity(AppSettingActivity.class);
                break;
            case R.id.center_price_rl:
                // The picker must be configured first so it opens at the current data1.data2
                // price.
                setPickerView();
                pricePv.show();
                break;
            case R.id.app_logout_rl:
                logoutApp();
                break;
        }

    }


    /**
     * Devices offered as display sensors; it is an empty list, never null, once onCreate has run,
     * and onResume relies on that.
     */
    List<DeviceInfo> dataList;
    private TakePhoto takePhoto;
    /**
     * Held only while TakePhoto waits on a runtime permission, so onRequestPermissionsResult can
     * resume the pending pick.
     */
    private InvokeParam invokeParam;
    UserInfo userInfo;

    /**
     * Finishes this page when a local "exit_account_action" broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            defaultFinish();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto keeps its pending pick and crop state in the bundle so a result can still be
        // handled after the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created lazily and reused. The proxy from TakePhotoInvocationHandler routes each call
        // through invoke() below, so permission checks run before the camera or gallery opens.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto must restore its saved state before the base class starts the activity's
        // setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        userInfo = BelrifenData.getInstance().getUser(mContext);
        // The view fields are read right after super.onCreate, so they must already be bound by
        // the time it returns.
        settingName.setText(userInfo.getShowName());
        settingAccount.setText(userInfo.getUserAccount());
        settingId.setText(userInfo.getRegid().toUpperCase());
        // Third-party accounts cannot rename, change password or change avatar: the rows are
        // disabled or hidden, and the arrows are removed so nothing looks tappable.
        if (userInfo.isThirdLogin()) {
            settingNameRl.setEnabled(false);
            settingChangePwdRl.setVisibility(View.GONE);
            settingHeadRl.setEnabled(false);
            settingHeadArrowIv.setVisibility(View.INVISIBLE);
            settingName.setCompoundDrawables(null, null, null, null);//去掉箭头
        }
        // The saved avatar may be a local file path written by mHandler after an upload; a failed
        // load falls back to the default icon.
        String imgUrl = (String) Preferences.getParam(mContext, "user_avatar", "");
        if (!"".equals(imgUrl)) {
            Glide.with(this).load(imgUrl).error(R.drawable.ic_avatar).into(settingHeadIv);
        } else {
            Glide.with(this).load(R.drawable.ic_avatar).into(settingHeadIv);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit_account_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        // A missing extra gives an empty list rather than null. The list is then replaced by what
        // ListToStringArrayLineDevice returns for 201.
        dataList = getIntent().getExtras().getSerializable("esi_Device_Info") == null ? new ArrayList<>() : StaticUtils.cast(getIntent().getExtras().getSerializable("esi_Device_Info"));
        dataList = ListToStringArrayLineDevice(dataList, 201);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.userCenter_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.userAccount));
        titleBar.setOnLeftButtonClickListener(v -> UserCenterActivity.this.onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label defaults to the first device's name and is replaced by the device whose sn
        // matches the saved "sensor_sn". For example, with devices A(sn 1) and B(sn 2) and
        // "sensor_sn" = 2 it shows B, and with "sensor_sn" = 9 it shows A. It runs on every
        // resume, so a choice made in ChooseDisplaySensorActivity shows on return.
        if (dataList.size() != 0) {
            displayRl.setVisibility(View.VISIBLE);
            String sn = (String) Preferences.getParam(mContext, "sensor_sn", "");
            mDisplayTv.setText(dataList.get(0).getName());
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(dataList.get(i).getSn(), sn)) {
                    mDisplayTv.setText(dataList.get(i).getName());
                    break;
                }
            }
        } else {
            displayRl.setVisibility(View.GONE);
        }
    }

    /**
     * Currency prefix for the price label, looked up from the saved language code (default "es");
     * it is reused when the picker changes the price.
     */
    private String symbol;

    @Override
    protected void inits() {
        // Splits the stored price at its dot into data1 and data2. For example, "12.50" gives 12
        // and 50, and "12.05" gives 12 and 5, so the stored string must contain a dot with digits
        // on both sides.
        String price = BelrifenData.getInstance().getPrice(this);
        String languages = (String) Preferences.getParam(mContext, "languages_new", "es");
        symbol = LanguageUtil.getSymbol(languages);
        String skuPrice = symbol + price;
        mPriceTv.setText(skuPrice);
        data1 = Integer.parseInt(price.split("\\.")[0]);
        data2 = Integer.parseInt(price.split("\\.")[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards camera and gallery results to TakePhoto, which in turn calls takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the compressed file is uploaded; compression is enabled in showExternal.
        String compressPath = result.getImage().getCompressPath();
        uploadImage(compressPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Offers camera or gallery; each choice calls showExternal, with true meaning gallery.
     */
    private void operationPhotoEvent() {
        //选择图片方法
        new ActionSheetDialog(mContext).builder()
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getResources().getString(R.string.taking_pictures), ContextCompat.getColor(mContext, R.color.colorMain),
                        (which) -> showExternal(false))
                .addSheetItem(getResources().getString(R.string.photo_album_choose), ContextCompat.getColor(mContext, R.color.colorMain),
                        (which) -> showExternal(true)).show();
    }

    /**
     * Message codes that mHandler uses to tell an upload result apart.
     */
    private final int UPLOAD_SUCCESS = 0x110;
    private final int UPLOAD_FAILURE = 0x111;

    /***
     * 上传图像的方法
     */
    public void uploadImage(final String srcPath) {
        // The session cookie saved under "Cookie" is sent with the upload. The form carries cmd
        // "226" and json {"type":1}, and a JSON failure here only logs.
        String userCookie = (String) Preferences.getParam(mContext, "Cookie", "");
        Map<String, String> fileParams = new HashMap<>();
        JSONObject jsonAll = new JSONObject();
        try {
            jsonAll.put("type", 1);
            fileParams.put("cmd", "226");
            fileParams.put("json", jsonAll.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final File file = new File(srcPath);
        // If the file is missing, nothing happens: no loading dialog, no request, no message.
        if (file.exists()) {
            Tip.showLoadDialog(mContext);
            UpLoadImageService uploadImageTask = new UpLoadImageService(Config.SERVER_URL,
                    fileParams, file, userCookie, new UpLoadImageService.UploadImageListener() {

                @Override
                public void uploadImageSuccess(JSONObject response) {
                    Tip.closeLoadDialog();
                    try {
                        int code = response.getInt("code");
                        JSONObject jsonObject = (JSONObject) response.get("data");
                        // Only code 200 counts as success. Any other code, or a reply without a
                        // "data" object, posts UPLOAD_FAILURE instead.
                        if (code == 200) {//服务器返回状态码成功
                            // Other screens are told about the new avatar by its local path before
                            // the handler updates this page.
                            EventBusUtils.post(new EventBusMessage<String>(EventBusCode.MODIFY_PHOTO_CODE, srcPath));
                            Message message = Message.obtain();
                            Bundle extras = new Bundle();
                            extras.putString("url", jsonObject.getString("url"));
                            extras.putString("desUrl", file.getPath());
                            // mHandler reads only "avatar", the local source path, for display and
                            // storage.
                            extras.putString("avatar", srcPath);
                            message.setData(extras);
                            message.what = UPLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(UPLOAD_FAILURE);
                            ILogger.d("上传失败............................" + code);
                        }
                    } catch (JSONException e) {
                        mHandler.sendEmptyMessage(UPLOAD_FAILURE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void uploadImageFail(String response) {
                    Tip.closeLoadDialog();
                    //上传失败
                }
            });
            uploadImageTask.start();
        }
    }

    /**
     * Created when the activity is constructed, so it handles messages on the main thread. This
     * puts the UI and storage work after an upload there, whatever thread the upload listener
     * uses.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    Tip.showToast(mContext, R.string.upload_success);
                    Bundle bundle = msg.getData();
                    String avatar = bundle.getString("avatar");
                    // The local file is shown and saved as "user_avatar", so onCreate reloads the
                    // avatar from disk next time.
                    Glide.with((Activity) mContext).load(bundle.getString("avatar")).into(settingHeadIv);
                    Preferences.setParam(mContext, "user_avatar", avatar);
                    try {
                        // The user row is looked up again by account before the icon is changed.
                        // Only the userIcon column is written back, while "accountInfo" and
                        // BelrifenData get the whole updated object.
                        userInfo = (UserInfo) MyApplication.dbUtils.findFirst(
                                Selector.from(UserInfo.class).where("userAccount", "=", userInfo.getUserAccount()));
                        userInfo.setUserIcon(avatar);
                        Preferences.setParam(UserCenterActivity.this, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                        BelrifenData.getInstance().setUserInfo(userInfo);
                        MyApplication.dbUtils.update(userInfo, "userIcon");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                case UPLOAD_FAILURE:
                    Tip.showToast(mContext, R.string.upload_failure);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage.
            return false;
        }
    });
    private PickerViewPrice pricePv;
    /**
     * Integer and fractional parts of the current price. inits sets them, the picker is seeded
     * with them, and each picker selection updates them.
     */
    int data1;
    int data2;

    private void setPickerView() {
        // One picker instance is reused, but it is reseeded and its listeners are reset on every
        // open.
        if (pricePv == null) {
            pricePv = new PickerViewPrice(mContext);
        }
        pricePv.setPrice(data1, data2);
        // options is the chosen price as text, e.g. "15.99": the label becomes symbol + "15.99",
        // data1 = 15 and data2 = 99, and the text is saved to BelrifenData and the "price"
        // preference. Pattern.quote is needed because split takes a regex, in which a bare dot
        // matches any character.
        pricePv.setOnTimeSelectListener(options -> {
            String skuPrice = symbol + options;
            mPriceTv.setText(skuPrice);
            String[] priceS = options.split(Pattern.quote("."));
            data1 = Integer.parseInt(priceS[0]);
            data2 = Integer.parseInt(priceS[1]);
            BelrifenData.getInstance().setPrice(options);
            Preferences.setParam(mContext, "price", options);
        });
        pricePv.setOnCancelListener(dialog -> {
        });
    }

    /**
     * 退出登录
     */
    private void logoutApp() {
        // The logout runs only after the user confirms in the dialog.
        new CustomDialog.Builder(mContext)
                .setMessage(R.string.exit_account)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //退出接口
                        RequestClient.exitAccount(mContext,
                                userInfo.getUserAccount(),
                                MyApplication.getInstance().getUserIdAndChannelId(),
                                new RequestCallback() {
                                    @Override
                                    public void onResponse(Object response) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });
                        exitSuccess();

                    }

                    // Marks the account as signed out (accountFlag -1), tells the music service to
                    // close, and brings MainFragmentActivity to the front with the
                    // "exit_account_action" extra. CLEAR_TOP with SINGLE_TOP reuses an existing
                    // instance and removes the pages above it. This page then finishes itself.
                    private void exitSuccess() {
                        String thirdPartyFlag = (String) Preferences.getParam(mContext, "ThirdPartyName", "");
                        Preferences.setParam(mContext, "accountFlag", -1);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("music_service_close"));
                        Intent intent = new Intent();
                        intent.setClass(mContext, MainFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("exit_account_action", true);
                        startActivity(intent);
                        defaultFinish();
                    }
                }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).create().show();
    }

    @Override
    public void onBackPressed() {
        // The caller receives result code 1000 whenever the page is left by back, whether from the
        // title bar or the key.
        setResult(1000);
        finish();
        StaticUtils.exitAnimation(UserCenterActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; held-key repeats go to the default handling. An open
        // price picker is closed first, so a second press is needed to leave.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (pricePv != null && pricePv.isShowing()) {
                pricePv.dismiss();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 修改昵称
     */
    public void editNickName(Activity activity, String account, final String nickName) {
        // The name is stored locally only after the server accepts it. On rejection or a network
        // error the label is reset from the stored user name and an error dialog is shown, skipped
        // if the page is already finishing.
        RequestClient.editNickName(activity,
                account,
                nickName,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(activity, response)) {
                            try {
                                // The user row is looked up again by the account passed in,
                                // updated with the new show name, then written to "accountInfo",
                                // BelrifenData and the whole database row.
                                userInfo = (UserInfo) MyApplication.dbUtils.findFirst(
                                        Selector.from(UserInfo.class).where("userAccount", "=", account));
                                userInfo.setShowName(nickName);
                                Preferences.setParam(UserCenterActivity.this, "accountInfo", JoinJson.joinUserInfoJson(userInfo));
                                BelrifenData.getInstance().setUserInfo(userInfo);
                                MyApplication.dbUtils.update(userInfo);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!isFinishing()) {
                                settingName.setText(BelrifenData.getInstance().getUserName(UserCenterActivity.this));
                                StaticUtils.showCustomDialog(mContext, R.string.edit_nick_name_failure);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (!isFinishing()) {
                            settingName.setText(BelrifenData.getInstance().getUserName(UserCenterActivity.this));
                            StaticUtils.showCustomDialog(mContext, R.string.edit_nick_name_failure);
                        }
                    }
                });

    }

    /**
     * Name dialog
     */
    private void eventName(String name) {
        // The dialog starts with the label's current text. Its listener sends the entered name
        // with the account from BelrifenData.
        EditNameControl nameControl = new EditNameControl(mContext, settingName, name, R.string.edit_name);
        nameControl.showDialog().onEditNameListener((dataName) ->
                editNickName(UserCenterActivity.this,
                        BelrifenData.getInstance().getAccount(UserCenterActivity.this), dataName));
    }

    /**
     * 裁剪
     */
    void showExternal(boolean isNative) {
        // A new target file on external storage, named with a random number from 0 to 999999
        // followed by "a.jpg". Any existing file of that name is deleted and created again empty
        // before TakePhoto writes to it; a creation failure only logs.
        File file = new File(Environment.getExternalStorageDirectory(), (int) (Math.random() * 1000000) + "a.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Square 1:1 crop. Compression keeps the raw image as well, and the compressed path is
        // what takeSuccess uploads.
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        CompressConfig compressConfig = new CompressConfig.Builder()
                .enableReserveRaw(true)
                .create();
        if (isNative) {
            getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile((file)), cropOptions);
        } else {
            getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
        }
        // Compression is set after the pick starts; it still applies because the image comes back
        // later through onActivityResult.
        getTakePhoto().onEnableCompress(compressConfig, false);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means the permission request is still pending. The param is kept so
        // handlePermissionsResult can run the stored pick once the user answers. Any other type is
        // returned as is to the TakePhoto proxy.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The saved invokeParam is used here, so invoke must have stored it first for the pick to
        // resume.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mContext, type, invokeParam, this);
    }
}
