/*
 * Hosts the album screen: a two-page pager with the photo child at index 0 and the video child at
 * index 1, plus a title bar that switches between browsing and edit mode. mEditStatus and
 * currentIndex are the shared state. Title-bar clicks cycle the mode, and setAlbumStatus forwards
 * it to whichever child is on screen. The children call updateControl back with the selected
 * count. Mode changes and counts also go to the host activity, which must implement
 * onAlbumEditListener and is cast to CameraMainActivity to get the camera uid.
 */
package com.belrifen.home.fragment.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.camera.CameraMainActivity;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.tool.AlbumEditStatus;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyViewPager;
import com.tutk.IOTC.MyCamera;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment {

    TextView mTitleLeft;
    RadioButton mPhotoRb;
    RadioButton mVideoRb;
    RadioGroup mTitleRg;
    MyViewPager mViewPager;
    TextView mCountTv;
    TextView mTitleRight;

    /**
     * Pager pages in index order; index 0 must stay the photo child and 1 the video child, because
     * currentIndex is compared with 0 to pick a child.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private onAlbumEditListener mOnAlbumEditListener;
    /**
     * NORMAL while browsing; SELECT_ALL and NULL_SELECT are the two edit states the right title
     * button toggles between.
     */
    AlbumEditStatus mEditStatus = AlbumEditStatus.NORMAL;
    /**
     * Index of the page last selected in the pager; starts at 0 and decides which child receives
     * status and delete calls.
     */
    private int currentIndex;
    private GetAssetsListener mGetAssetsListener;
    private PhotoChildPhotoFragment mChildPhotoFragment;
    private PhotoChildVideoFragment mChildVideoFragment;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    protected void setTitleBar() {
    }

    /**
     * Fails at attach time, naming the activity in the message, if the host does not implement
     * onAlbumEditListener, so later calls on mOnAlbumEditListener need no null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnAlbumEditListener = (onAlbumEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onAlbumEditListener");
        }
    }

    @Override
    protected void inits() {
        mChildPhotoFragment = new PhotoChildPhotoFragment();
        mChildVideoFragment = new PhotoChildVideoFragment();
        // Both children get the same bundle holding the camera uid; the video child reads it in
        // its inits to find its per-uid folder.
        MyCamera camera = ((CameraMainActivity) mContext).getmCamera();
        Bundle bundle = new Bundle();
        bundle.putString("uid", camera.getUID());
        mChildPhotoFragment.setArguments(bundle);
        mChildVideoFragment.setArguments(bundle);
        mFragments.add(mChildPhotoFragment);
        mFragments.add(mChildVideoFragment);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Keeps the radio buttons in step with swipes: page 0 checks the photo button, and any
        // other page checks the video button.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                if (currentIndex == 0) {
                    mPhotoRb.setChecked(true);
                } else {
                    mVideoRb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while editing drops back to browsing and pushes NORMAL to the current
        // child through setControlVisibility.
        if (mEditStatus != AlbumEditStatus.NORMAL) {
            setControlVisibility();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, asks the asset listener to refresh if one is set, then sends the
        // Snapshot and Recording broadcasts; the video child reloads its files on Recording.
        if (!hidden) {
            if (mGetAssetsListener != null)
                mGetAssetsListener.getAssets();
            getActivity().sendBroadcast(new Intent("Snapshot"));
            getActivity().sendBroadcast(new Intent("Recording"));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photo_photo_rb:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.photo_video_rb:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.photo_title_left:
                // In edit mode the left button cancels editing; otherwise it closes the screen
                // through onDefaultFinish.
                if (mEditStatus != AlbumEditStatus.NORMAL) {
                    setControlVisibility();
                } else {
                    onDefaultFinish();
                }
                break;
            case R.id.photo_title_right:
                // The right button cycles three states: from NORMAL it enters edit mode in
                // SELECT_ALL and restyles the title bar, and each later press swaps SELECT_ALL and
                // NULL_SELECT. The resulting status is then forwarded to the current child, which
                // checks every item on NULL_SELECT and unchecks them otherwise.
                if (mEditStatus == AlbumEditStatus.NORMAL) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mViewPager.setScroll(true);
                    // 1 tells the activity editing started; setControlVisibility sends 0 when it
                    // ends.
                    mOnAlbumEditListener.onAlbumStatusChanged(1);
                    mTitleRight.setBackgroundResource(0);
                    mTitleLeft.setBackgroundResource(0);
                    mTitleRight.setText(getString(R.string.select_all));
                    mCountTv.setText(getString(R.string.select));
                    mTitleLeft.setText(getString(R.string.cancel));
                    mTitleRg.setVisibility(View.GONE);
                    mCountTv.setVisibility(View.VISIBLE);
                } else if (mEditStatus == AlbumEditStatus.SELECT_ALL) {
                    mEditStatus = AlbumEditStatus.NULL_SELECT;
                    mTitleRight.setText(getString(R.string.select_no_all));
                    mCountTv.setText(getString(R.string.select_all_ok));
                } else if (mEditStatus == AlbumEditStatus.NULL_SELECT) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mTitleRight.setText(getString(R.string.select_all));
                    mCountTv.setText(getString(R.string.select_all));
                }
                setAlbumStatus(mEditStatus);
                break;
        }
    }


    /**
     * Leaves edit mode: resets the status to NORMAL and pushes it to the current child, tells the
     * activity with 0, then restores the browsing title bar.
     */
    public void setControlVisibility() {
        mEditStatus = AlbumEditStatus.NORMAL;
        setAlbumStatus(mEditStatus);
        mOnAlbumEditListener.onAlbumStatusChanged(0);
        mTitleLeft.setText("");
        mTitleRight.setText("");
        mTitleLeft.setBackgroundResource(R.drawable.home_select);
        mTitleLeft.setText(R.string.belrifen_home_select);
        mCountTv.setVisibility(View.GONE);
        mTitleRg.setVisibility(View.VISIBLE);
        mTitleRight.setBackgroundResource(R.drawable.photo_edit_selector);
        mTitleRight.setText(R.string.word_edit);
        mViewPager.setScroll(false);
    }

    /**
     * Routes a status to the child on the visible page; any index other than 0 goes to the video
     * child.
     */
    private void setAlbumStatus(AlbumEditStatus editStatus) {
        if (currentIndex == 0) {
            mChildPhotoFragment.setAlbumEditStatus(editStatus);
        } else {
            mChildVideoFragment.setAlbumEditStatus(editStatus);
        }
    }


    /**
     * Called by the children after a selection change. A null status updates only the count;
     * otherwise it becomes the current mode and sets the right button's label. A count above zero,
     * such as 3, is formatted into the select_ok string, while zero shows the plain select label;
     * the raw count is passed on to the activity.
     */
    public void updateControl(AlbumEditStatus editStatus, int num) {
        if (editStatus != null) {
            mEditStatus = editStatus;
            if (mEditStatus == AlbumEditStatus.NULL_SELECT)
                mTitleRight.setText(getString(R.string.select_no_all));
            else
                mTitleRight.setText(getString(R.string.select_all));
        }
        if (num > 0) {
            mCountTv.setText(StaticUtils.stringFormat(getString(R.string.select_ok), num));
        } else {
            mCountTv.setText(getString(R.string.select));
        }
        mOnAlbumEditListener.getSelectedCount(num);
    }


    /**
     * Deletes on the visible page, passing 0 for photos and 1 for videos so the child picks the
     * matching confirmation text.
     */
    public void deleteAlbumFun() {
        if (currentIndex == 0) {
            mChildPhotoFragment.deleteAlbumFun(0);
        } else {
            mChildVideoFragment.deleteAlbumFun(1);
        }
    }

    /**
     * Optional; onHiddenChanged skips the call when no listener has been set.
     */
    public void setGetAssetsListener(GetAssetsListener getAssetsListener) {
        mGetAssetsListener = getAssetsListener;
    }

    public interface onAlbumEditListener {
        void onAlbumStatusChanged(int status);

        void getSelectedCount(int count);
    }

    public interface GetAssetsListener {
        void getAssets();
    }

    /**
     * Plain holder for a file path, a time and a day label, all set once in the constructor.
     */
    public static class AlbumFile {
        public String mPath;
        public long mTime;
        public String mDay;

        public AlbumFile(String path, long time, String day) {
            mPath = path;
            mTime = time;
            mDay = day;
        }
    }
}
