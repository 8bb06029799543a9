/*
 * Shows one camera's recorded videos as a day-grouped grid and handles selecting and deleting
 * them. The files come from the per-uid subfolder under the folder FileUtil.createFolder returns
 * for "Recording". queryData checks that folder, and getMediaFiles rebuilds mPhotoList. That list
 * is shared state read by the adapter, the checkbox callback, the select-all toggle and the delete
 * dialog. Reloads run from inits, each time the page becomes visible, and on each "Recording"
 * broadcast. Selection changes go up through updateControl on getParentFragment cast to
 * PhotoFragment, so this fragment must be hosted as that parent's child.
 */
package com.belrifen.home.fragment.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrifen.home.R;
import com.belrifen.home.activity.camera.VideoPlayActivity;
import com.belrifen.home.adapter.camera.AlbumEntityAdapter;
import com.belrifen.home.adapter.camera.SectionedSpanSizeLookup;
import com.belrifen.home.bean.album.Photo;
import com.belrifen.home.bean.album.PhotoInfo;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.tool.AlbumEditStatus;
import com.belrifen.home.tool.DensityUtils;
import com.belrifen.home.tool.FileUtil;
import com.belrifen.home.tool.logger.ILogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PhotoChildVideoFragment extends BaseFragment implements PhotoFragment.GetAssetsListener {

    /**
     * Serves both as the folder name passed to queryData and as the broadcast action the receiver
     * listens for; the parent sends the same string when it is shown again.
     */
    private static final String RECORDING = "Recording";

    /**
     * Delete confirmation dialog, kept so setAlbumEditStatus can dismiss it if it is still open.
     */
    private CustomDialog mCustomDialog;
    RecyclerView mPhotoRv;

    protected AlbumEntityAdapter mEntityAdapter;
    protected GridLayoutManager mGridlayoutManager;
    /**
     * Day groups in display order, each holding its PhotoInfo items; cleared and refilled by
     * getMediaFiles and pruned in place by the delete dialog.
     */
    protected List<Photo> mPhotoList = new ArrayList<>();
    protected String mPath;
    /**
     * Per-uid subfolder set by queryData and read by getMediaFiles, so queryData must run first.
     */
    private File mChaPhotoFolder;
    private String mUId;

    private AlbumEntityAdapter.AlbumCallListener mCallListener = new AlbumEntityAdapter.AlbumCallListener() {
        @Override
        public void photoListener(List<Photo> allPhotos, int groupPosition, int position, int currentPosition) {

        }

        // Passes the tapped item to VideoPlayActivity as a Serializable extra under the key
        // photoInfo.
        @Override
        public void videoListener(PhotoInfo info) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("photoInfo", info);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), VideoPlayActivity.class);
            getActivity().startActivity(intent);
        }

        // Stores the new checked flag, then recounts every item and every checked item across all
        // groups. When all are checked, for example 5 of 5, it reports NULL_SELECT so the parent's
        // right button offers deselect; otherwise, such as 3 of 5, it reports SELECT_ALL so it
        // offers select all, along with the checked count.
        @Override
        public void albumCheckedListener(int groupPosition, int childPosition, boolean isChecked) {
            mPhotoList.get(groupPosition).mPhotoInfoList.get(childPosition).mIsChecked = isChecked;
            int total = 0, selectNum = 0;
            for (Photo photo : mPhotoList) {
                total = total + photo.mPhotoInfoList.size();
                for (PhotoInfo info : photo.mPhotoInfoList) {
                    if (info.mIsChecked)
                        selectNum++;
                }
            }
            ((PhotoFragment) getParentFragment()).updateControl(total == selectNum ? AlbumEditStatus.NULL_SELECT : AlbumEditStatus.SELECT_ALL, selectNum);
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_photo_child_photo, container, false);
    }

    @Override
    protected void inits() {
        // Column count is screen width divided by the thumbnail size, rounded: a 1080-pixel screen
        // with a 350-pixel thumbnail gives 3.09, so 3 columns.
        int columns = Math.round(DensityUtils.getScreenWidth(getActivity()) / getResources().getDimension(R.dimen.mis_image_size));
        mGridlayoutManager = new GridLayoutManager(getActivity(), columns);
        mEntityAdapter = new AlbumEntityAdapter(getActivity());
        mEntityAdapter.setOnAlbumCallListener(mCallListener);
        // Built after the adapter because the lookup is given both the adapter and the grid
        // manager.
        mGridlayoutManager.setSpanSizeLookup(new
                SectionedSpanSizeLookup(mEntityAdapter, mGridlayoutManager));
        // The uid comes from the arguments PhotoFragment sets and names the subfolder read in
        // queryData, so it must be read before the first queryData call below.
        mUId = getArguments().getString("uid");
        mPhotoRv.setLayoutManager(mGridlayoutManager);
        mPhotoRv.setAdapter(mEntityAdapter);
        mEntityAdapter.setType(1);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECORDING);
        // Registered with the activity here and unregistered in onDestroy; the two calls must stay
        // paired, since unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        queryData(RECORDING);
    }

    /**
     * Reloads each time the pager makes this page visible, so files recorded while it was off
     * screen appear.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            queryData(RECORDING);
            ILogger.e("setUserVisibleHint  true");
        } else {
            ILogger.e("setUserVisibleHint  false");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Rebuilds the list whenever the Recording broadcast arrives, as it does when the parent is
     * shown again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RECORDING)) {
                queryData(RECORDING);
            }
        }
    };

    /**
     * Does nothing; this page reloads through the broadcast receiver and setUserVisibleHint
     * instead.
     */
    @Override
    public void getAssets() {
    }

    /**
     * Resolves the folder for the given name, points mChaPhotoFolder at its uid subfolder and
     * rebuilds the list only when that subfolder has at least one entry; if the folder is null, or
     * the subfolder is missing or empty, mPhotoList and the adapter keep what they had.
     */
    public void queryData(String path) {
        File folder;
        //返回File路径
        folder = FileUtil.createFolder(path);
        if (folder != null) {
            mChaPhotoFolder = new File(folder.getAbsolutePath() + File.separator + mUId);
            String[] list = mChaPhotoFolder.list();
            if (list != null && list.length > 0) {
                getMediaFiles(path);
            }
        }
    }

    /**
     * Rebuilds mPhotoList from every entry in mChaPhotoFolder. Each file's last-modified time is
     * formatted as yyyy-MM-dd in the default locale and used as a map key, so two files changed on
     * the same calendar day land in one group. Each group becomes a Photo whose albumTime is that
     * day, holding PhotoInfo items with path and time.
     */
    private void getMediaFiles(String mSort) {
        mPhotoList.clear();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        Map<String, List<CameraPhotoFragment.AlbumFile>> map = new HashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        File photoFolder = new File(mChaPhotoFolder + File.separator);
        ILogger.e(photoFolder);
        String list[] = photoFolder.list();
        if (list != null) {
            // group the files by the day they were last modified
            for (String file : list) {
                File photoFile = new File(photoFolder.getAbsolutePath() + File.separator + file);
                if (photoFile.exists()) {
                    gregorianCalendar.setTimeInMillis(photoFile.lastModified());
                    // The same lastModified value is stored as the item time and formatted into
                    // the day key.
                    CameraPhotoFragment.AlbumFile albumFile = new CameraPhotoFragment.AlbumFile(photoFile.getAbsolutePath(), photoFile.lastModified(), simpleDateFormat.format(gregorianCalendar.getTime()));
                    List<CameraPhotoFragment.AlbumFile> albumFiles = new ArrayList<>();
                    // A fresh list is made for every file but stored only when the day is new;
                    // later files of that day are appended to the list already in the map.
                    if (!map.containsKey(albumFile.mDay)) {
                        albumFiles.add(albumFile);
                        map.put(albumFile.mDay, albumFiles);
                        ILogger.e(albumFiles.toString());
                    } else {
                        map.get(albumFile.mDay).add(albumFile);
                        ILogger.e("vvvvvvvvvvvvvv");
                    }
                }
            }
        }

        // HashMap gives no fixed order, so the items in each group and then the groups themselves
        // are sorted with the ordering Photo and PhotoInfo define.
        Set<Map.Entry<String, List<CameraPhotoFragment.AlbumFile>>> entries = map.entrySet();
        for (Map.Entry<String, List<CameraPhotoFragment.AlbumFile>> entry : entries) {
            Photo photo = new Photo();
            photo.albumTime = entry.getKey();
            List<PhotoInfo> photoInfoList = new ArrayList<>();
            for (CameraPhotoFragment.AlbumFile albumFile : entry.getValue()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.path = albumFile.mPath;
                photoInfo.mTime = albumFile.mTime;
                photoInfoList.add(photoInfo);
            }
            photo.mPhotoInfoList = photoInfoList;
            mPhotoList.add(photo);
            Collections.sort(photoInfoList);
        }
        // The adapter is given the new list only when at least one group was built; runOnUiThread
        // runs the update at once on the UI thread or posts it there from any other thread.
        if (mPhotoList.size() > 0) {
            Collections.sort(mPhotoList);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEntityAdapter.setData(mPhotoList);
                }
            });
            ILogger.e("成功");
        } else {
            ILogger.e("沒有數據");
        }
    }

    @Override
    protected void setTitleBar() {
    }


    /**
     * Applies select-all or deselect-all from the parent: NULL_SELECT checks every item, and any
     * other status unchecks every item. It counts all items on the way, closes an open delete
     * dialog and hands list and status to the adapter. With 7 items it then reports 7 after
     * NULL_SELECT and 0 otherwise; the null status tells updateControl to leave the parent's mode
     * unchanged.
     */
    public void setAlbumEditStatus(AlbumEditStatus albumEditStatus) {
        boolean selected = (AlbumEditStatus.NULL_SELECT != albumEditStatus);
        int count = 0;
        for (Photo photo : mPhotoList) {
            for (PhotoInfo info : photo.mPhotoInfoList) {
                info.mIsChecked = !selected;
            }
            count = count + photo.mPhotoInfoList.size();
        }
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
        mEntityAdapter.setData(mPhotoList, albumEditStatus);
        ((PhotoFragment) getParentFragment()).updateControl(null, (!selected ? count : 0));
    }

    /**
     * Shows a confirmation whose message depends on type, 0 for photos and any other value for
     * videos; only the positive button deletes.
     */
    public void deleteAlbumFun(int type) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(type == 0 ? R.string.delete_select_photo : R.string.delete_select_video);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Walks groups and items from the end so removing an entry does not shift the
                // indices still to be visited. A checked item leaves the list only if its file
                // existed and was deleted; otherwise it stays. A group left with no items is
                // removed.
                for (int j = mPhotoList.size() - 1; j >= 0; j--) {
                    List<PhotoInfo> showPhotoInfoList = mPhotoList.get(j).mPhotoInfoList;
                    for (int m = showPhotoInfoList.size() - 1; m >= 0; m--) {
                        if (showPhotoInfoList.get(m).mIsChecked) {
                            File file = new File(showPhotoInfoList.get(m).path);
                            if (file.exists()) {
                                boolean delete = file.delete();
                                if (delete) {
                                    showPhotoInfoList.remove(m);
                                }
                                ILogger.e("刪除" + (delete ? "成功" : "失敗"));
                            }
                        }
                    }
                    if (showPhotoInfoList.size() <= 0) {
                        mPhotoList.remove(j);
                    }

                }
                // Afterwards both the adapter and the parent are set to SELECT_ALL with a count of
                // 0.
                PhotoFragment photoFragment = (PhotoFragment) getParentFragment();
                mEntityAdapter.setData(mPhotoList, AlbumEditStatus.SELECT_ALL);
                photoFragment.updateControl(AlbumEditStatus.SELECT_ALL, 0);
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        mCustomDialog = builder.create();
        mCustomDialog.show();
    }
}
