/*
 * Base activity that gives subclasses a fixed startup order and shared helpers. onCreate may first
 * enable a light status bar, then calls getLayout, binds views with ButterKnife and calls
 * setTitleBar and inits. Subclasses must therefore set their content view in getLayout, and they
 * can rely on bound views in the two later hooks. The startActivity overloads each build an
 * explicit or action intent and play the app's enter animation, while the finish paths play the
 * exit animation. Other helpers filter DeviceInfo lists into SN arrays, change window flags and
 * alpha, and keep at most one progress dialog.
 */
package com.belrifen.home.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.tool.KeyboardUtils;
import com.belrifen.home.tool.LightStatusBarUtils;
import com.belrifen.home.tool.RomUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.SystemBarTintManager;
import com.belrifen.home.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseActivity extends FragmentActivity {
    public Activity mContext;
    protected CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int type = RomUtils.getLightStatausBarAvailableRomType();
        // The light status bar is applied only for ROM types 1, 2 and 3; any other value leaves
        // the status bar untouched.
        if (type == 1 || type == 2 || type == 3) {
            LightStatusBarUtils.setLightStatusBar(SuperBaseActivity.this, true);
        }
        // getLayout must call setContentView before ButterKnife.bind, or the bind cannot find the
        // views.
        getLayout();
        // Set before binding and the subclass hooks so they can use mContext.
        mContext = this;
        ButterKnife.bind(this);  //初始化ButterKnife
        setTitleBar();
        inits();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 得到布局
     */
    protected abstract void getLayout();

    /**
     * 初始化TitleBar
     */
    protected abstract void setTitleBar();

    /**
     * 初始化
     */
    protected abstract void inits();

    /**
     * Opens cls with no extras; the other overloads differ only in what they put on the intent.
     */
    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void defaultFinish() {
        // Calls super.finish directly, so a subclass's finish override is skipped, then plays the
        // exit transition.
        super.finish();
        StaticUtils.exitAnimation(this);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void startActivity(String action, String data) {
        // Builds an implicit intent from the action and parsed URI; the platform throws
        // ActivityNotFoundException if nothing can handle it.
        Uri uri = Uri.parse(data);
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void startActivity(Class<?> cls, int data) {
        Intent intent = new Intent();
        // Extras keys are fixed here ("id", and in the next overloads "flag" and "string"), so the
        // target must read the same key.
        intent.putExtra("id", data);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void startActivity(Class<?> cls, boolean flag) {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void startActivity(Class<?> cls, String data) {
        Intent intent = new Intent();
        intent.putExtra("string", data);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    protected void startActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.setClass(this, cls);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
    }

    /***
     * 获取集合的SN数组
     *
     * @param infos
     * @return Sn字符串数组
     */
    protected String[] ListToStringArray(List<DeviceInfo> infos) {
        List<String> lists = new ArrayList<>();
        // Keeps the SN of each device whose type passes isAllPower; an empty list gives an empty
        // array, and a null list throws.
        if (infos.size() > 0) {
            for (DeviceInfo info : infos) {
                if (DeviceUtil.Companion.isAllPower(info.getDeviceType()))
                    lists.add(info.getSn());
            }
            int size = lists.size();
            return lists.toArray(new String[size]);
        }
        return new String[]{};
    }

    protected String[] ListToStringArray(List<DeviceInfo> infos, int type) {
        List<String> lists = new ArrayList<>();
        if (infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                // Exact type match: types [1, 2, 1] with type 1 return the first and third SNs.
                if (infos.get(i).getDeviceType() == type)
                    lists.add(infos.get(i).getSn());
            }
            int size = lists.size();
            return lists.toArray(new String[size]);
        }
        return new String[]{};
    }

    protected String[] ListToStringArrayLine(List<DeviceInfo> infos, int type) {
        List<String> lists = new ArrayList<>();
        if (infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                // Same filtering as ListToStringArray(infos, type).
                if (infos.get(i).getDeviceType() == type)
                    lists.add(infos.get(i).getSn());
            }
            int size = lists.size();
            return lists.toArray(new String[size]);
        }
        return new String[]{};
    }

    protected List<DeviceInfo> ListToStringArrayLineDevice(List<DeviceInfo> infos, int type) {
        List<DeviceInfo> lists = new ArrayList<>();
        int size = 0;
        // Unlike the array versions, this accepts null and returns an empty list. It keeps the
        // whole DeviceInfo when the type matches and getLine() is 1.
        if (infos != null) {
            size = infos.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    DeviceInfo info = infos.get(i);
                    if (info.getDeviceType() == type && info.getLine() == 1) {
                        lists.add(info);
                    }
                }
            }
        }
        return lists;
    }

    public void backgroundAlpha(float bgAlpha) {
        // FLAG_DIM_BEHIND is added on every call; alpha from 0.0 to 1.0 sets the window's opacity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    protected void setTint(Activity activity, int id) {
        // The translucent status flag exists from KitKat on, so older systems skip tinting. id is
        // a color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintColor(activity.getResources().getColor(id));
        }
    }

    protected String getText(TextView textview) {
        // A null TextView yields "" instead of throwing.
        return textview == null ? "" : textview.getText().toString();
    }

    /**
     * 设定加载进度
     */
    public void showProgress() {
        // Any earlier dialog is cancelled before the field is replaced, so the old one is not left
        // showing without a reference.
        if (progressDialog != null)
            progressDialog.cancel();
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling runs first; onDefaultFinish then finishes and plays the exit
        // transition.
        onDefaultFinish();
    }

    public void onDefaultFinish() {
        onDefaultFinish(0);
    }

    public void onDefaultFinish(int i) {
        finish();
        // 0 plays the exit animation; any other value plays the enter animation.
        if (i == 0)
            StaticUtils.exitAnimation(this);
        else
            StaticUtils.enterAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed reach here, so a tap on blank space hides the soft
        // keyboard before default handling.
        KeyboardUtils.clickBlankArea2HideSoftInput0(mContext, event); //点击空白区域隐藏软键盘
        return super.onTouchEvent(event);
    }

    protected void setFullScreen(Activity activity) {
        // Sets or clears the fullscreen flag on the given activity's window.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
