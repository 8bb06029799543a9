/*
 * Lists the media files of the "uid" subfolder, grouped by day, and lets the user open, select and
 * delete them. queryData resolves the type folder plus that subfolder, and getMediaFiles rebuilds
 * mPhotoList with one Photo per last-modified day before handing it to AlbumEntityAdapter on the
 * UI thread. Reloads come from onResume, a "Snapshot" broadcast and the parent's getAssets call.
 * Checks flow through mCallListener, setAlbumEditStatus and deleteAlbumFun, and each reports the
 * selection back through PhotoFragment.updateControl. The fragment must therefore sit inside a
 * PhotoFragment.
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
import com.belrifen.home.activity.camera.AlbumDetailActivity;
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
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoChildPhotoFragment extends BaseFragment implements PhotoFragment.GetAssetsListener {
    RecyclerView mPhotoRv;
    /**
     * Holds one Photo per day, each with its PhotoInfo items. The section and position values the
     * adapter reports index into this list, so it must match what the adapter was last given.
     */
    protected List<Photo> mPhotoList = new ArrayList<>();
    protected GridLayoutManager mGridlayoutManager;
    protected AlbumEntityAdapter mEntityAdapter;
    /**
     * Read from the "uid" argument in inits and used as the subfolder name under the type folder.
     */
    private String mUId;
    /**
     * Set by queryData and read by getMediaFiles, so queryData must run first.
     */
    private File mChaPhotoFolder;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Snapshot")) {
                queryData("Snapshot");
            }
        }
    };
    /**
     * Kept so that setAlbumEditStatus can dismiss a delete confirmation that is still showing.
     */
    private CustomDialog mCustomDialog;
    private AlbumEntityAdapter.AlbumCallListener mCallListener = new AlbumEntityAdapter.AlbumCallListener() {
        @Override
        public void photoListener(List<Photo> list, int section, int position, int type) {
            Bundle bundle = new Bundle();
            // The whole grouped list is sent, not just the tapped section, with section and
            // position naming the tapped item. The cast works because mPhotoList is an ArrayList.
            bundle.putSerializable("PhotoList", (Serializable) mPhotoList);
            bundle.putInt("section", section);
            bundle.putInt("position", position);
            bundle.putInt("type", type);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getActivity(), AlbumDetailActivity.class);
            getActivity().startActivity(intent);
        }

        @Override
        public void videoListener(PhotoInfo photoInfo) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("photoInfo", photoInfo);
            intent.putExtras(b);
            intent.setClass(getActivity(), VideoPlayActivity.class);
            getActivity().startActivity(intent);
        }

        @Override
        public void albumCheckedListener(int section, int position, boolean checked) {
            PhotoFragment photoFragment;
            // The flag is stored on the shared PhotoInfo before counting, so the totals include
            // this change.
            mPhotoList.get(section).mPhotoInfoList.get(position).mIsChecked = checked;
            //判断是否全选了
            int allSize = 0;
            int checkTotal = 0;
            for (Photo p : mPhotoList) {
                allSize += p.mPhotoInfoList.size();
                for (PhotoInfo info : p.mPhotoInfoList) {
                    if (info.mIsChecked) {
                        checkTotal++;
                    }
                }
            }
            photoFragment = (PhotoFragment) getParentFragment();
            // When every item is checked, the parent receives NULL_SELECT, otherwise SELECT_ALL,
            // along with the checked count. For sections of 3 and 2 items with all 5 checked, it
            // gets NULL_SELECT and 5; after one is unchecked, it gets SELECT_ALL and 4.
            photoFragment.updateControl(allSize == checkTotal ? AlbumEditStatus.NULL_SELECT : AlbumEditStatus.SELECT_ALL, checkTotal);
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_photo_child_photo, container, false);
    }

    @Override
    protected void inits() {
        //设置布局
        int columnCount = Math.round(DensityUtils.getScreenWidth(getActivity()) / getResources().getDimension(R.dimen.mis_image_size));
        mGridlayoutManager = new GridLayoutManager(getActivity(), columnCount);
        //初始化数据
        mEntityAdapter = new AlbumEntityAdapter(getActivity());
        mEntityAdapter.setOnAlbumCallListener(mCallListener);
        // The lookup is attached only after the adapter exists, since it is built over both the
        // adapter and the manager.
        mGridlayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mEntityAdapter, mGridlayoutManager));
        mUId = getArguments().getString( "uid" );

        //内容view设置布局
        mPhotoRv.setLayoutManager(mGridlayoutManager);
        //内容view设置数据
        mPhotoRv.setAdapter(mEntityAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Snapshot");
        // Uses the same "Snapshot" action that mBroadcastReceiver checks; the list is then loaded
        // straight away.
        getActivity().registerReceiver( mBroadcastReceiver, intentFilter );
        queryData("Snapshot");
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void getAssets() {
        queryData("Snapshot");

    }

    public void queryData(String type) {
        // FileUtil.createFolder can return null, in which case nothing is loaded.
        File file = FileUtil.createFolder(type);
        if ( file != null) {
            mChaPhotoFolder = new File(file.getAbsolutePath() + File.separator + mUId);
            // list() returns null when the path is not a readable directory. In that case, or when
            // the folder is empty, getMediaFiles is skipped and mPhotoList and the adapter keep
            // their previous contents.
            String[] files = mChaPhotoFolder.list();
            if (files != null && files.length > 0) {
                //获得媒体文件
                getMediaFiles(type);
            }
        }

    }

    /**
     * Rebuilds mPhotoList from scratch. Each file's last-modified time is formatted as yyyy-MM-dd
     * in the default time zone, files sharing a day form one list, and each day becomes a Photo
     * with a sorted PhotoInfo list. Three files modified on two days give two Photo entries,
     * holding two items and one item.
     */
    private void getMediaFiles(String type) {
        //清空数据
        mPhotoList.clear();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        Map<String, List<CameraPhotoFragment.AlbumFile>> sortList = new HashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        File mVideoFolder = new File(mChaPhotoFolder + File.separator);
        String[] files = mVideoFolder.list();
        if (files != null) {
            // Each name is rebuilt into a full path and checked with exists(), so a file removed
            // between list() and here is skipped.
            for (String fileName : files) {
                File file = new File(mVideoFolder.getAbsolutePath() + File.separator + fileName);
                if (file.exists()) {
                    gregorianCalendar.setTimeInMillis(file.lastModified());
                    CameraPhotoFragment.AlbumFile data = new CameraPhotoFragment.AlbumFile(file.getAbsolutePath(), file.lastModified(), format.format(gregorianCalendar.getTime()));
                    // A fresh list is stored only for a new day; for a day already present, the
                    // file is appended to the stored list instead.
                    List<CameraPhotoFragment.AlbumFile> albumFileList = new ArrayList<>();
                    if (!sortList.containsKey(data.mDay)) {
                        albumFileList.add(data);
                        sortList.put(data.mDay, albumFileList);
                    } else {
                        List<CameraPhotoFragment.AlbumFile> list = sortList.get(data.mDay);
                        list.add(data);
                    }
                }
            }
        }
        //按日期分组
        for (Map.Entry<String, List<CameraPhotoFragment.AlbumFile>> entry : sortList.entrySet()) {
            Photo photos = new Photo();
            photos.albumTime = entry.getKey();
            List<PhotoInfo> photoInfoList = new ArrayList<>();
            for (CameraPhotoFragment.AlbumFile temp : entry.getValue()) {
                PhotoInfo info = new PhotoInfo();
                info.path = temp.mPath;
                info.mTime = temp.mTime;
                photoInfoList.add(info);
            }
            photos.mPhotoInfoList = photoInfoList;
            mPhotoList.add(photos);
            //排序
            Collections.sort(photoInfoList);
        }
        if (mPhotoList.size() > 0) {
            //排序
            Collections.sort(mPhotoList);
            // Adapter changes are posted to the UI thread, so this method can be called from any
            // thread.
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

    public void setAlbumEditStatus(AlbumEditStatus albumEditStatus) {
        // isChecked is true for any status except NULL_SELECT, and every item's flag is set to its
        // inverse. So NULL_SELECT checks all items and any other status unchecks them all.
        boolean isChecked = !( AlbumEditStatus.NULL_SELECT == albumEditStatus );
        int select = 0;
        for ( Photo photo : mPhotoList ){
            for ( PhotoInfo photoInfo : photo.mPhotoInfoList ){
                photoInfo.mIsChecked = !isChecked;
            }
            select += photo.mPhotoInfoList.size();
        }
        if ( mCustomDialog != null && mCustomDialog.isShowing() ){
            mCustomDialog.dismiss();
        }
        mEntityAdapter.setData( mPhotoList, albumEditStatus );
        PhotoFragment photoFragment = (PhotoFragment) getParentFragment();
        photoFragment.updateControl(null, !isChecked?select:0);
    }

    public void deleteAlbumFun( int type ) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // Type 0 selects the photo wording and any other value the video wording. The type only
        // affects the message; deletion acts on every checked item.
        builder.setMessage(  type == 0 ? R.string.delete_select_photo : R.string.delete_select_video );
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PhotoFragment photoFragment;
                List<PhotoInfo> deletePhotoInfoList;
                boolean isDel;
                // Sections and items are walked from the end, so remove(index) never shifts an
                // entry that has not yet been visited.
                for ( int section = mPhotoList.size() - 1; section >= 0; section-- ) {
                    deletePhotoInfoList = mPhotoList.get(section).mPhotoInfoList;
                    for ( int j = deletePhotoInfoList.size() - 1; j >= 0; j-- ) {
                        if ( deletePhotoInfoList.get(j).mIsChecked ) {
                            File file = new File( deletePhotoInfoList.get(j).path );
                            // An entry leaves the list only when its file existed and was deleted.
                            // A checked entry whose file is missing or could not be deleted stays
                            // in the list, still checked.
                            if ( file.exists() ) {
                                isDel = file.delete();
                                if ( isDel ) {
                                    deletePhotoInfoList.remove(j);
                                }
                                ILogger.e("刪除" + ( isDel ? "成功" :"失敗" ));
                            }
                        }
                    }
                    // A day with no items left is removed, so no empty section stays in
                    // mPhotoList.
                    if ( deletePhotoInfoList.size() <=0 ){
                        mPhotoList.remove(section);
                    }
                }
                photoFragment = (PhotoFragment) getParentFragment();
                // After deletion, the adapter and the parent are both set to SELECT_ALL, and the
                // parent receives a checked count of 0.
                mEntityAdapter.setData( mPhotoList, AlbumEditStatus.SELECT_ALL );
                photoFragment.updateControl(AlbumEditStatus.SELECT_ALL, 0);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mCustomDialog = builder.create();
        mCustomDialog.show();
    }

}
