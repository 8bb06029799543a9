/*
 * Hosts a two-page pager with photo and video child fragments and drives an album edit mode from
 * title-bar clicks. Radio-button taps switch pages, and page changes keep the radio buttons in
 * step. The right title button moves mEditStatus from NORMAL into SELECT_ALL and then toggles
 * between SELECT_ALL and NULL_SELECT, passing each change to whichever child is on screen. The
 * left button or onPause returns to NORMAL. Edit-mode changes and selection counts go to the host
 * activity through onAlbumEditListener.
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

import butterknife.ButterKnife;

import com.belrifen.home.R;
import com.belrifen.home.fragment.camera.base.CameraBaseFragment;
import com.belrifen.home.tool.AlbumEditStatus;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class CameraPhotoFragment extends CameraBaseFragment {
    RadioButton              mPhotoPhotoRb;
    RadioButton              mPhotoVideoRb;
    MyViewPager              mPhotoViewPager;
    TextView                 mAlbumSelectCountTv;
    TextView                 mAlbumEditTv;
    RadioGroup               mPhotoTitleRg;
    TextView                 mAlbumTitleLeftTv;

    private List<Fragment> mFragments = new ArrayList<>();
    PhotoChildFragment mPhotoChildFragment;
    VideoChildFragment mVideoChildFragment;
    /**
     * Index of the visible page, 0 for photos and 1 for videos; it decides which child receives
     * status changes and delete requests.
     */
    private int              currentIndex;

    /**
     * Starts at NORMAL, which means edit mode is off.
     */
    AlbumEditStatus          mEditStatus = AlbumEditStatus.NORMAL;
    private onAlbumEditListener mOnAlbumEditListener;

    /**
     * Implemented by the host activity. onAlbumStatusChanged gets 1 when edit mode starts and 0
     * when it ends; getSelectedCount gets every count passed to updateControl.
     */
    public interface onAlbumEditListener {
        void onAlbumStatusChanged(int type);

        void getSelectedCount(int count);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement onAlbumEditListener; otherwise attaching fails with a
        // ClassCastException that names the activity.
        try {
            mOnAlbumEditListener = (onAlbumEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onAlbumEditListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is not used; this fragment inflates and returns its
        // own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        ButterKnife.bind(this, view);
        mPhotoChildFragment = new PhotoChildFragment();
        mVideoChildFragment = new VideoChildFragment();
        // Both children share this one Bundle, which holds the device UID and a channel value of
        // 0.
        Bundle bundle = new Bundle();
        bundle.putString("uid", mCameraDeviceInfo.UID);
        bundle.putInt("channelList", 0);
        mPhotoChildFragment.setArguments(bundle);
        mVideoChildFragment.setArguments(bundle);
        // Clearing first keeps the list at exactly two entries if the view is created again for
        // the same fragment instance.
        mFragments.clear();
        mFragments.add(mPhotoChildFragment);
        mFragments.add(mVideoChildFragment);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mPhotoViewPager.setAdapter(mAdapter);
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step with swipes; only selecting the photo page also
                // calls dd on the photo child.
                currentIndex = position;
                if (currentIndex == 0) {
                    mPhotoPhotoRb.setChecked(true);
                    mPhotoChildFragment.dd();
                } else {
                    mPhotoVideoRb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while editing resets edit mode, so the screen is back to NORMAL when
        // the user returns.
        if (mEditStatus != AlbumEditStatus.NORMAL) {
            setControlVisibility();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible, two broadcasts go out, with the actions
            // "Snapshot" and "Recording".
            getActivity().sendBroadcast(new Intent("Snapshot"));
            getActivity().sendBroadcast(new Intent("Recording"));
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_photo_rb:
                mPhotoViewPager.setCurrentItem(0);
                break;
            case R.id.photo_video_rb:
                mPhotoViewPager.setCurrentItem(1);
                break;
            // Example: the first tap from NORMAL turns edit mode on at SELECT_ALL; a second tap
            // moves to NULL_SELECT, and a third tap goes back to SELECT_ALL.
            case R.id.photo_title_right:
                if (mEditStatus == AlbumEditStatus.NORMAL) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mPhotoViewPager.setScroll(true);
                    mOnAlbumEditListener.onAlbumStatusChanged(1);
                    mAlbumEditTv.setBackgroundResource(0);
                    mAlbumTitleLeftTv.setBackgroundResource(0);
                    mAlbumEditTv.setText(getString(R.string.select_all));
                    mAlbumSelectCountTv.setText(getString(R.string.select));
                    mAlbumTitleLeftTv.setText(getString(R.string.cancel));
                    mPhotoTitleRg.setVisibility(View.GONE);
                    mAlbumSelectCountTv.setVisibility(View.VISIBLE);
                } else if (mEditStatus == AlbumEditStatus.SELECT_ALL) {
                    mEditStatus = AlbumEditStatus.NULL_SELECT;
                    mAlbumEditTv.setText(getString(R.string.select_no_all));
                    mAlbumSelectCountTv.setText(getString(R.string.select_all_ok));
                } else if (mEditStatus == AlbumEditStatus.NULL_SELECT) {
                    mEditStatus = AlbumEditStatus.SELECT_ALL;
                    mAlbumEditTv.setText(getString(R.string.select_all));
                    mAlbumSelectCountTv.setText(getString(R.string.select_all));
                }
                // Runs after every tap, including the one that enters edit mode, so the current
                // child always gets the new state.
                setAlbumStatus(mEditStatus);
                break;
            case R.id.photo_title_left:
                // In edit mode this button cancels editing; otherwise it closes the host activity
                // with the exit animation.
                if (mEditStatus != AlbumEditStatus.NORMAL) {
                    setControlVisibility();
                } else {
                    getActivity().finish();
                    StaticUtils.exitAnimation(getActivity());
                }
                break;
        }
    }

    /**
     * Only the visible child receives the status; the other page keeps whatever status it had
     * before.
     */
    private void setAlbumStatus(AlbumEditStatus status) {
        if (currentIndex == 0) {
            mPhotoChildFragment.setAlbumEditStatus(status);
        } else {
            mVideoChildFragment.setAlbumEditStatus(status);
        }
    }

    /**
     * A null status leaves mEditStatus unchanged, and only the count is updated. Example: a
     * selectCount of 3 shows the select_ok text formatted with 3, while 0 or less falls back to
     * the plain select text. The listener gets the count in every case.
     */
    public void updateControl(AlbumEditStatus status, int selectCount) {
        if (status != null) {
            mEditStatus = status;
            if (status == AlbumEditStatus.NULL_SELECT) {
                mAlbumEditTv.setText(getString(R.string.select_no_all));
            } else {
                mAlbumEditTv.setText(getString(R.string.select_all));
            }
        }
        if (selectCount > 0) {
            mAlbumSelectCountTv.setText(StaticUtils.stringFormat(getString(R.string.select_ok), selectCount));
        } else {
            mAlbumSelectCountTv.setText(getString(R.string.select));
        }
        mOnAlbumEditListener.getSelectedCount(selectCount);
    }

    /**
     * Turns edit mode off: it resets the current child, reports 0 to the listener, restores the
     * title bar and radio group, and hides the count text.
     */
    public void setControlVisibility() {
        mEditStatus = AlbumEditStatus.NORMAL;
        setAlbumStatus(mEditStatus);
        mOnAlbumEditListener.onAlbumStatusChanged(0);
        mAlbumTitleLeftTv.setText("");
        mAlbumEditTv.setText("");
        mAlbumTitleLeftTv.setBackgroundResource(R.drawable.home_select);
        mAlbumTitleLeftTv.setText(R.string.belrifen_home_select);
        mAlbumSelectCountTv.setVisibility(View.GONE);
        mPhotoTitleRg.setVisibility(View.VISIBLE);
        mAlbumEditTv.setBackgroundResource(R.drawable.photo_edit_selector);
        mAlbumEditTv.setText(R.string.word_edit);
        mPhotoViewPager.setScroll(false);
    }

    /**
     * Deletion is handed to the current child, which is passed 0 on the photo page and 1 on the
     * video page.
     */
    public void deleteAlbumFun() {
        if (currentIndex == 0) {
            mPhotoChildFragment.deleteAlbumFun(0);
        } else {
            mVideoChildFragment.deleteAlbumFun(1);
        }
    }

    /**
     * Simple holder for one album entry: a path, a time value and a day string, all public and
     * mutable.
     */
    public static class AlbumFile {
        public AlbumFile(String mPath, long mTime, String mDay) {
            this.mPath = mPath;
            this.mTime = mTime;
            this.mDay = mDay;
        }

        public String mPath;
        public long   mTime;
        public String mDay;
    }
}
