/*
 * Hosts a smart light's control screen, with four tabs that swap fragments in one frame: color
 * temperature, effects, timer and schedule. The light info and device info come from the starting
 * intent's extras, and each fragment gets the light info as an argument when its tab is chosen.
 * The right title button changes meaning with the tab: it opens settings or adds a schedule rule.
 * A loading dialog stays up until light info is present, or until a 10-second timeout message
 * arrives. An image crop flow runs through onActivityResult and startPhotoZoom, and its result is
 * handed to the color temperature fragment as a background path.
 */
package com.belrifen.home.activity.colorLight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.fragment.colorlight.ColorLightScheduleFragment;
import com.belrifen.home.fragment.colorlight.ColorLightTimerFragment;
import com.belrifen.home.fragment.colorlight.ColorTempFragment;
import com.belrifen.home.fragment.colorlight.EffectsFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.IconWord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SmartLightActivity extends BaseActivity {

    /**
     * Views down to mMainSchedule are assigned by the generated view binder. The LinearLayouts are
     * the clickable tabs, and the Iv/Tv pairs are the icons and labels that clearChoice and
     * setChoseItem recolor.
     */
    FrameLayout mMainSmartlightFram;
    ImageView mMainColortempIv;
    TextView mMainColortempTv;
    LinearLayout mMainColorTemp;
    ImageView mMainEffectsIv;
    TextView mMainEffectsTv;
    LinearLayout mMainEffects;
    ImageView mMainTimerIv;
    TextView mMainTimerTv;
    LinearLayout mMainTimer;
    ImageView mMainScheduleIv;
    TextView mMainScheduleTv;
    LinearLayout mMainSchedule;

    /**
     * Each fragment is created the first time its tab is chosen and then kept, so coming back to a
     * tab reuses the same instance.
     */
    private ColorTempFragment mColorTempFragment;
    private EffectsFragment mEffectsFragment;
    private ColorLightTimerFragment mLightTimerFragment;
    private ColorLightScheduleFragment mLightScheduleFragment;
    /**
     * Transaction built by the latest setChoseItem call, which commits it there.
     */
    private FragmentTransaction mTransaction;
    /**
     * Light state read from the "wifi_light_info" extra. It may be null, and then loading ends
     * through the timeout message.
     */
    private WifiLightInfo mInfo;
    private DeviceInfo mDeviceInfo;
    ImageView mTitleLeft;
    TextView mTitleCenterTV;
    ImageView mTitleRight;
    /**
     * Message code for the loading timeout that setChoseItem posts when no light info is present.
     */
    private static final int LOADING_ERROR = 500;
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    private String pathofpic = null;
    /**
     * Index of the last tab chosen: 0 color temperature, 1 effects, 2 timer, 3 schedule.
     */
    private int mWhichFragment;

    /**
     * Handles only LOADING_ERROR: it closes the loading dialog and shows the timeout toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOADING_ERROR) {
                Tip.closeLoadDialog();
                Toast.makeText(mContext, R.string.timeout_error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.wifi_light_activity);
    }

    @Override
    protected void inits() {
        // setChoseItem(0) below closes this dialog at once if mInfo arrived; otherwise the timeout
        // message closes it ten seconds later.
        Tip.showLoadDialog(mContext);
        // Expects the starting intent to carry extras. Without any, getExtras() returns null and
        // this line throws.
        mInfo = (WifiLightInfo) getIntent().getExtras().getSerializable("wifi_light_info");
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

        // Opening on tab 0 also makes sure mColorTempFragment exists, which the crop step in
        // onActivityResult relies on.
        setChoseItem(0);

        // In local mode only the color temperature and effects tabs stay visible.
        if (Config.isLocalMode) {
            mMainTimer.setVisibility(View.GONE);
            mMainSchedule.setVisibility(View.GONE);

        }

    }

    @Override
    protected void setTitleBar() {

        mTitleLeft.setImageResource(R.drawable.ic_belrifen_home_normal);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, not in inits, so the name is applied again whenever the activity
        // returns to the foreground, including after the settings screen opened from
        // onViewClicked.
        mTitleCenterTV.setText(mDeviceInfo.getName());
    }

    /**
     * Click target for all six bound views. It dispatches on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_color_temp:
                setChoseItem(0);
                break;
            case R.id.main_effects:
                setChoseItem(1);
                break;
            case R.id.main_timer:
                setChoseItem(2);
                break;
            case R.id.main_schedule:
                setChoseItem(3);
                break;
            case R.id.ivlLeftGoBack:
                finish();
                break;
            // The right title button means "add" while the schedule fragment is visible and
            // "settings" otherwise, matching the icon that setChoseItem gives it.
            case R.id.ivRightComplete:
                if (mLightScheduleFragment != null && mLightScheduleFragment.isVisible()) {
                    Intent intent1 = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("WifiInfo", mInfo);
                    bundle1.putBoolean("isscheduleadd", true);
                    intent1.putExtras(bundle1);
                    intent1.setClass(mContext, EditWifiLightRuleActivity.class);
                    startActivity(intent1);
                    StaticUtils.enterAnimation(mContext);
                } else {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, WifilightSettingActivity.class);
                    startActivity(intent);
                    StaticUtils.enterAnimation(mContext);
                }
                break;
        }
    }


    /**
     * Switches the frame to tab index 0 to 3. It first settles the loading dialog, then resets
     * every tab to its gray look and queues hides for every fragment already made. Last, it
     * highlights the chosen tab and adds or shows its fragment with the light info. An index
     * outside 0 to 3 only resets the tab colors, and its transaction is never committed.
     */
    private void setChoseItem(int index) {
        if (mInfo != null) {
            Tip.closeLoadDialog();
        } else {
            // With no light info, LOADING_ERROR fires after 10000 ms (10 s).
            mHandler.sendEmptyMessageDelayed(LOADING_ERROR, 10000);
        }

        mWhichFragment = index;

        mTransaction = getSupportFragmentManager().beginTransaction();
        clearChoice();
        hideFragment(mTransaction);

        Bundle bundle = new Bundle();
        // Every fragment gets the same bundle key, "wifiLightInfo", holding the current mInfo,
        // which may be null.
        bundle.putSerializable("wifiLightInfo", mInfo);
        switch (index) {
            case 0:
                mMainColortempIv.setImageResource(R.drawable.color_temp_chose1);
                mMainColortempTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mColorTempFragment == null) {
                    mColorTempFragment = new ColorTempFragment();
                    mTransaction.add(R.id.main_smartlight_fram, mColorTempFragment);
                } else {
                    mTransaction.show(mColorTempFragment);
                }
                mTransaction.commit();
                mColorTempFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_smartlight_fram, mColorTempFragment).commit();

                // This tab shows the settings button only outside local mode.
                if (Config.isLocalMode) {
                    mTitleRight.setVisibility(View.INVISIBLE);
                } else {
                    mTitleRight.setVisibility(View.VISIBLE);
                    mTitleRight.setImageResource(R.drawable.ic_devices_setting_normal);
                    IconWord.of(mTitleRight).setText(R.string.settings);
                }
                break;
            case 1:
                mMainEffectsIv.setImageResource(R.drawable.color_temp_chose2);
                mMainEffectsTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mEffectsFragment == null) {
                    mEffectsFragment = new EffectsFragment();
                    mTransaction.add(R.id.main_smartlight_fram, mEffectsFragment);
                } else {
                    mTransaction.show(mEffectsFragment);
                }
                mTransaction.commit();
                mEffectsFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_smartlight_fram, mEffectsFragment).commit();
                // The effects and timer tabs have no title action.
                mTitleRight.setVisibility(View.INVISIBLE);
                break;
            case 2:

                mMainTimerIv.setImageResource(R.drawable.color_temp_chose3);
                mMainTimerTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mLightTimerFragment == null) {
                    mLightTimerFragment = new ColorLightTimerFragment();
                    mTransaction.add(R.id.main_smartlight_fram, mLightTimerFragment);
                } else {
                    mTransaction.show(mLightTimerFragment);
                }
                mTransaction.commit();
                mLightTimerFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_smartlight_fram, mLightTimerFragment).commit();

                mTitleRight.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mMainScheduleIv.setImageResource(R.drawable.color_temp_chose4);
                mMainScheduleTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mLightScheduleFragment == null) {
                    mLightScheduleFragment = new ColorLightScheduleFragment();
                    mTransaction.add(R.id.main_smartlight_fram, mLightScheduleFragment);
                } else {
                    mTransaction.show(mLightScheduleFragment);
                }
                mTransaction.commit();
                mLightScheduleFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_smartlight_fram, mLightScheduleFragment).commit();

                // On the schedule tab the right button becomes an add button. onViewClicked checks
                // whether the schedule fragment is visible to route the click.
                mTitleRight.setVisibility(View.VISIBLE);
                mTitleRight.setImageResource(R.drawable.add_action_btn_normal);
                IconWord.of(mTitleRight).setText(R.string.add_select);


                break;
        }
    }

    /**
     * Only queues hide operations on the given transaction; they take effect when the caller
     * commits it.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mColorTempFragment != null) {
            transaction.hide(mColorTempFragment);
        }
        if (mEffectsFragment != null) {
            transaction.hide(mEffectsFragment);
        }
        if (mLightTimerFragment != null) {
            transaction.hide(mLightTimerFragment);
        }
        if (mLightScheduleFragment != null) {
            transaction.hide(mLightScheduleFragment);
        }

    }

    /**
     * Sets every tab icon to its unselected drawable and every label to gray, so setChoseItem can
     * then highlight exactly one tab.
     */
    private void clearChoice() {
        mMainColortempIv.setImageResource(R.drawable.color_temp_nochose1);
        mMainEffectsIv.setImageResource(R.drawable.color_temp_nochose2);
        mMainTimerIv.setImageResource(R.drawable.color_temp_nochose3);
        mMainScheduleIv.setImageResource(R.drawable.color_temp_nochose4);

        mMainColortempTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mMainEffectsTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mMainTimerTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mMainScheduleTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
    }



    /**
     * Public toggle that shows the right title button.
     */
    public void targeSize() {
        mTitleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Public toggle that removes the right title button from the layout with GONE, not just hiding
     * it.
     */
    public void maxSize() {
        mTitleRight.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes form a chain. Code 1 delivers a picked image URI and code 2 uses a.jpg
        // in external storage; both go to startPhotoZoom, whose crop result comes back as code 3.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            case 2:
                // Goes on only if a.jpg exists in the root of external storage.
                String fileName = "a.jpg";
                File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);

                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    startPhotoZoom(uri);
                }

                break;
            case 3:
                // Copies the cropped b.jpg to a private file with a random name from 0.jpg to
                // 999999.jpg, for example <filesDir>/48213.jpg, then hands that path to the color
                // temperature fragment.
                String s = String.format("%s/%d.jpg", getApplicationContext().getFilesDir().getAbsolutePath(), (int) (Math.random() * 1000000));
                pathofpic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/b.jpg";

                copyFile(pathofpic, s);

                // mColorTempFragment is non-null here because inits always builds it through
                // setChoseItem(0).
                mColorTempFragment.changeBackground(s);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Streams oldPath into newPath in 1444-byte chunks, creating or overwriting newPath. A missing
     * source does nothing. Any I/O error is printed, not thrown, so callers can't tell whether the
     * copy happened.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (oldFile.exists()) {
                InputStream inStream = new FileInputStream(oldFile);
                FileOutputStream fs = new FileOutputStream(newFile);
                byte[] buffer = new byte[1444];
                int length;
                // read returns -1 at end of file. Each write uses only the count actually read, so
                // a final partial chunk, such as the last 500 bytes of a 1944-byte file, is
                // written without stale bytes.
                while ((length = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                inStream.close();
            }

        } catch (Exception e) {
            System.out.println("copy file error");
            e.printStackTrace();
        }
    }


    /**
     * Launches the system crop activity on uri with a square 1:1 frame, scaled to Config.clrlay's
     * width and height. The result is written to b.jpg in external storage, not returned in the
     * intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);


        intent.putExtra("scale", true);

        intent.putExtra("outputX", Config.clrlay.width);
        intent.putExtra("outputY", Config.clrlay.height);

        intent.putExtra("return-data", false);


        // Any earlier b.jpg is deleted first, so the crop output goes into a new file.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/b.jpg");

        if (file.exists()) {
            file.delete();
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // Request code 3 sends the crop result to the copy step in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Returns the device info read in inits; it is null until inits has run.
     */
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }
}
