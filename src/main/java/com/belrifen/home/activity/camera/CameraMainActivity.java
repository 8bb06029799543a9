/*
 * Hosts the camera screen: a bottom bar switches between live, photo and event fragments inside
 * one container. The camera connection is built from the device info passed in the intent and kept
 * in a static field, so other code can reach it through the class. Each tab's fragment is created
 * the first time it is chosen and afterwards only hidden or shown, so its state survives tab
 * switches. The photo fragment reports its edit mode and selection count back through the listener
 * methods, which swap the bottom bar for a delete button. onDestroy stops and disconnects the
 * camera.
 */
package com.belrifen.home.activity.camera;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.camera.base.CameraBaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.fragment.camera.EventFragment;
import com.belrifen.home.fragment.camera.LiveFragment;
import com.belrifen.home.fragment.camera.PhotoFragment;
import com.tutk.IOTC.MyCamera;

/**
 * cameraMain
 */

public class CameraMainActivity extends CameraBaseActivity implements PhotoFragment.onAlbumEditListener {

    /**
     * Static, so it outlives the activity instance; initCamera creates it only when it is null,
     * and onDestroy resets it to null so the next launch builds a new connection.
     */
    public static MyCamera mCamera;
    ImageView mLiveIv;
    TextView mLiveTv;
    ImageView mPhotoIv;
    TextView mPhotoTv;
    ImageView mEventIv;
    TextView mEventTv;

    View mLineView;    //导航栏上横线

    LinearLayout mNavigationLy;

    TextView mDeleteTv;

    /**
     * Must be assigned before setChoiceItem runs, because every tab switch begins a transaction on
     * it.
     */
    private FragmentManager manager;
    private LiveFragment mLiveFragment;
    private PhotoFragment mPhotoFragment;
    private EventFragment mEventFragment;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_main_camera);
    }

    @Override
    protected void setTitleBar() {
        initCamera();
    }

    /**
     * The manager is fetched first because setChoiceItem(0) immediately uses it to open the live
     * tab.
     */
    @Override
    protected void inits() {
        super.inits();
        manager = getSupportFragmentManager();
        setChoiceItem(0);
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        MyCamera.init();
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        if (mCamera == null) {
            mCamera = new MyCamera(mInfo.getName(), mInfo.getSak(), "admin", "admin");
        }
    }

    /**
     * Forces portrait on every resume, even though selecting the live tab allows user rotation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Teardown order: stop listening, stop the video show on channel 0, then disconnect, and
     * finally drop the static reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera.stopShow(0);
            mCamera.disconnect();
            mCamera = null;
        }
    }

    /**
     * Tab items map to indices 0 to 2. The delete button passes the request on to the photo
     * fragment only if that fragment has been created.
     */
    @OnClick({R.id.camera_live_ly, R.id.camera_photo_ly, R.id.camera_event_ly,R.id.activity_camera_photo_delete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_live_ly:
                setChoiceItem(0);
                break;
            case R.id.camera_photo_ly:
                setChoiceItem(1);
                break;
            case R.id.camera_event_ly:
                setChoiceItem(2);
                break;
            case R.id.activity_camera_photo_delete_tv:
                if (mPhotoFragment != null) {
                    mPhotoFragment.deleteAlbumFun();
                }
                break;
        }
    }

    /**
     * One transaction resets every tab's icon and text colour, hides any existing fragment, then
     * highlights and adds or shows the chosen one. Only the live tab allows user rotation; the
     * others lock to portrait. Example: the first choice of index 1 adds a new PhotoFragment, and
     * later choices of index 1 just show it. An index outside 0 to 2 leaves every tab grey and
     * every fragment hidden.
     */
    private void setChoiceItem(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        clearChoice();
        hideFragment(transaction);
        switch (index) {
            case 0:
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                mLiveIv.setImageResource(R.drawable.ic_live_press);
                mLiveTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mLiveFragment == null) {
                    mLiveFragment = new LiveFragment();
                    transaction.add(R.id.activity_camera_fragment_content, mLiveFragment);
                } else {
                    transaction.show(mLiveFragment);
                }
                break;
            case 1:
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mPhotoIv.setImageResource(R.drawable.ic_photo_press);
                mPhotoTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mPhotoFragment == null) {
                    mPhotoFragment = new PhotoFragment();
                    transaction.add(R.id.activity_camera_fragment_content, mPhotoFragment);
                } else {
                    transaction.show(mPhotoFragment);
                }
                break;
            case 2:
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mEventIv.setImageResource(R.drawable.ic_message_press);
                mEventTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mEventFragment == null) {
                    mEventFragment = new EventFragment();
                    transaction.add(R.id.activity_camera_fragment_content, mEventFragment);
                } else {
                    transaction.show(mEventFragment);
                }
                break;
        }
        // Nothing hidden, added or shown takes effect until this commit.
        transaction.commit();
    }

    /**
     * 清除选择
     */
    private void clearChoice() {
        mLiveIv.setImageResource(R.drawable.ic_live_normal);
        mPhotoIv.setImageResource(R.drawable.ic_photo_normal);
        mEventIv.setImageResource(R.drawable.ic_message_normal);
        mLiveTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mPhotoTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mEventTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mLiveFragment != null) {
            transaction.hide(mLiveFragment);
        }
        if (mPhotoFragment != null) {
            transaction.hide(mPhotoFragment);
        }
        if (mEventFragment != null) {
            transaction.hide(mEventFragment);
        }
    }

    /**
     * A status of 1 means album edit mode: the delete button appears and the navigation bar is
     * hidden. Any other value restores the bar.
     */
    @Override
    public void onAlbumStatusChanged(int status) {
        mDeleteTv.setVisibility(status==1?View.VISIBLE:View.GONE);
        mNavigationLy.setVisibility(status==1?View.GONE:View.VISIBLE);
    }

    /**
     * Delete stays disabled until at least one item is selected.
     */
    @Override
    public void getSelectedCount(int selectedCount) {
        mDeleteTv.setEnabled(selectedCount>0);
    }
}
