/*
 * Builds a day-grouped album of the media files stored on the device for one camera uid, and keeps
 * that album's selection and deletion state. queryData finds the uid folder on the caller's
 * thread. A worker thread then collects the CH channel folders, groups every entry by the date it
 * was last modified, replaces mPhotoList and calls the querySuccess hook so subclasses can show
 * the result. Adapter callbacks open the detail or playback screens and set the checked flags in
 * mPhotoList. The parent CameraPhotoFragment is told the selection counts after each check,
 * edit-mode switch and delete.
 */
package com.belrifen.home.fragment.camera.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.belrifen.home.fragment.camera.CameraPhotoFragment;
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

public class AlbumBaseFragment extends Fragment {
	protected String mUId;
	protected int mSelectChannel = 0;
	protected GridLayoutManager mGridlayoutManager;
	protected AlbumEntityAdapter mEntityAdapter;
	protected List<Photo> mPhotoList = new ArrayList<>();
	/**
	 * Absolute path of the uid folder, set by queryData before it starts the worker thread that
	 * reads it.
	 */
	protected String mPath;
	/**
	 * Sorted names of the channel folders found by the last scan; it is cleared and filled only
	 * inside the synchronized getChannelList.
	 */
	private List<String> imageChannelList = new ArrayList<>();
	private CustomDialog mCustomDialog;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			mUId = bundle.getString("uid");
			mSelectChannel = bundle.getInt("channelList");
			// The column count is the screen width divided by the thumbnail size, rounded: a 1080
			// px screen with 250 px thumbnails gives 4.32, so 4 columns.
			int count = Math.round(DensityUtils.getScreenWidth(getActivity()) / getResources()
					.getDimension(R.dimen.mis_image_size));
			mGridlayoutManager = new GridLayoutManager(getActivity(), count);
			mEntityAdapter = new AlbumEntityAdapter(getActivity());
			mEntityAdapter.setOnAlbumCallListener(mCallListener);
			mGridlayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mEntityAdapter, mGridlayoutManager));
		}
		// The default Fragment implementation returns null, so subclasses inflate their own layout
		// after this call.
		return (super.onCreateView(inflater, container, savedInstanceState));
	}

	public void queryData(String basePath) {
		File docDir = FileUtil.createFolder(basePath);
		if (docDir != null) {
			File downImageDir = new File(docDir.getAbsolutePath() + File.separator + mUId);
			// list() returns null when the folder is missing or unreadable. A missing or empty
			// folder starts no scan and leaves mPhotoList as it was.
			String parameter[] = downImageDir.list();
			if (parameter != null && parameter.length > 0) {
				mPath = downImageDir.getAbsolutePath();
				new Thread(new Runnable() {
					@Override
					public void run() {
						getChannelList(basePath);
					}
				}).start();
			}
		}
	}

	/**
	 * synchronized lets only one scan run at a time on this fragment, so a second query cannot
	 * clear imageChannelList while another scan is still walking it.
	 */
	private synchronized void getChannelList(String basePath) {
		imageChannelList.clear();
		File path = new File(mPath);
		File file[] = path.listFiles();
		if (file != null) {
			// Each channel's media lives in a sub-folder named "CH..."
			for (File f : file) {
				if (f.isDirectory() && f.getName().startsWith("CH")) {
					imageChannelList.add(f.getName());
				}
			}
			// This is plain string order, so "CH10" sorts before "CH2".
			Collections.sort(imageChannelList);
		}
		getMediaFiles(basePath);
	}

	private void getMediaFiles(String basePath) {
		List<Photo> photos = new ArrayList<>();
		GregorianCalendar cal = new GregorianCalendar();
		// Files grouped by the day they were last modified
		Map<String, List<CameraPhotoFragment.AlbumFile>> mapData = new HashMap<>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		for (int i = 0; i < imageChannelList.size(); i++) {
			File file = new File(mPath + File.separator + imageChannelList.get(i));
			// Every entry of a channel folder is taken, whatever its type, as long as it exists.
			String[] key = file.list();
			if (key != null) {
				for (String label : key) {
					File path = new File(file.getAbsolutePath() + File.separator + label);
					if (path.exists()) {
						cal.setTimeInMillis(path.lastModified());
						CameraPhotoFragment.AlbumFile albumFile = new CameraPhotoFragment.AlbumFile(path.getAbsolutePath(),
								path.lastModified(), sdf.format(cal.getTime()));
						List<CameraPhotoFragment.AlbumFile> list = new ArrayList<>();
						if (!mapData.containsKey(albumFile.mDay)) {
							list.add(albumFile);
							mapData.put(albumFile.mDay, list);
						} else {
							mapData.get(albumFile.mDay).add(albumFile);
						}
					}
				}
			}
		}
		for (Map.Entry<String, List<CameraPhotoFragment.AlbumFile>> entry : mapData.entrySet()) {
			Photo photo = new Photo();
			photo.albumTime = entry.getKey();
			List<PhotoInfo> photoList = new ArrayList<>();
			for (CameraPhotoFragment.AlbumFile temp : entry.getValue()) {
				PhotoInfo info = new PhotoInfo();
				info.path = temp.mPath;
				info.mTime = temp.mTime;
				photoList.add(info);
			}
			photo.mPhotoInfoList = photoList;
			photos.add(photo);
			// Sorting after the add still works because photo holds this same list object. This
			// order and the section order below both come from the classes' own compareTo.
			Collections.sort(photoList);
		}
		Collections.sort(photos);
		mPhotoList = photos;
		// When no files are found, mPhotoList is left empty, querySuccess is not called, and only
		// a log line is written.
		if (mPhotoList.size() > 0) {
			querySuccess();
		} else {
			ILogger.e("沒有數據", new Object[0]);
		}
	}

	private AlbumEntityAdapter.AlbumCallListener mCallListener = new AlbumEntityAdapter.AlbumCallListener() {
		@Override
		public void photoListener(List<Photo> photoList, int section, int position, int num) {
			Bundle bundle = new Bundle();
			// The whole album is sent, not just the tapped section. The cast holds because
			// mPhotoList is only ever assigned an ArrayList.
			bundle.putSerializable("PhotoList", (Serializable) mPhotoList);
			bundle.putInt("section", section);
			bundle.putInt("position", position);
			bundle.putInt("type", num);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(getActivity(), AlbumDetailActivity.class);
			getActivity().startActivity(intent);
		}

		@Override
		public void videoListener(PhotoInfo photoInfo) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("photoInfo", photoInfo);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), VideoPlayActivity.class);
			getActivity().startActivity(intent);
		}

		@Override
		public void albumCheckedListener(int section, int position, boolean checked) {
			mPhotoList.get(section).mPhotoInfoList.get(position).mIsChecked = checked;
			int selectIndex = 0;
			int selectCount = 0;
			for (Photo photo : mPhotoList) {
				// Despite its name, selectIndex totals every item. With 3 items all checked, the
				// parent gets NULL_SELECT and 3; with 2 of them checked, it gets SELECT_ALL and 2.
				selectIndex += photo.mPhotoInfoList.size();
				for (PhotoInfo info : photo.mPhotoInfoList) {
					selectCount += info.mIsChecked ? 1 : 0;
				}
			}
			((CameraPhotoFragment) getParentFragment()).updateControl(selectIndex == selectCount ? AlbumEditStatus.NULL_SELECT : AlbumEditStatus.SELECT_ALL, selectCount);
		}
	};

	public void setAlbumEditStatus(AlbumEditStatus status) {
		int selectCount = 0;
		int allCount = 0;
		// Items end up checked only for NULL_SELECT, and any other status unchecks them all. The
		// count sent to the parent is then allCount (for example 5 for five items) or 0, because
		// selectCount is never raised.
		boolean isVisible = AlbumEditStatus.NULL_SELECT != status;
		for (Photo photo : mPhotoList) {
			for (PhotoInfo info : photo.mPhotoInfoList) {
				info.mIsChecked = !isVisible;
			}
			allCount += photo.mPhotoInfoList.size();
		}
		// A delete confirmation still open from deleteAlbumFun is closed, so it cannot act on the
		// album after the mode changes.
		if(mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
		mEntityAdapter.setData(mPhotoList, status);
		((CameraPhotoFragment)getParentFragment()).updateControl(null, !isVisible ? allCount : selectCount);
	}

	public void deleteAlbumFun(int albumType) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(albumType == 0 ? R.string.delete_select_photo : R.string.delete_select_video);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both loops run backwards so that removing an entry does not shift the indexes
				// still to be visited.
				for (int i = mPhotoList.size() - 1; i >= 0; i--) {
					List<PhotoInfo> photoList = mPhotoList.get(i).mPhotoInfoList;
					for (int j=photoList.size()-1; j>=0; j--) {
						if (photoList.get(j).mIsChecked) {
							File file = new File(photoList.get(j).path);
							if (file.exists()) {
								boolean isSuccess = file.delete();
								if(isSuccess) {
									// An item leaves the list only when its file was actually
									// deleted. A failed delete, or a file already gone, keeps the
									// item. A section is dropped once it is empty.
									photoList.remove(j);
								}
								ILogger.e("刪除"+(isSuccess ? "成功" : "失敗"), new Object[0]);
							}
						}
					}
					if(photoList.size() <= 0) {
						mPhotoList.remove(i);
					}
				}
				CameraPhotoFragment mPhotoFragment = (CameraPhotoFragment) getParentFragment();
				mEntityAdapter.setData(mPhotoList, AlbumEditStatus.SELECT_ALL);
				mPhotoFragment.updateControl(AlbumEditStatus.SELECT_ALL, 0);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mCustomDialog = builder.create();
		mCustomDialog.show();
	}

	/**
	 * Hook for subclasses, called on the scan's worker thread and only when at least one section
	 * was found. Overrides must switch to the UI thread before touching views.
	 */
	public void querySuccess() {

	}
}
