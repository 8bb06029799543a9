/*
 * Shows one camera's saved videos as a sectioned grid, reusing the album loading and selection
 * logic of AlbumBaseFragment. The list reloads whenever the fragment becomes visible to the user
 * or a "video" broadcast arrives. The base class scans the files on a worker thread and calls
 * querySuccess, which hands the result to the adapter on the UI thread. The receiver is registered
 * in onCreateView and released in onDestroy.
 */
package com.belrifen.home.fragment.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrifen.home.R;
import com.belrifen.home.fragment.camera.base.AlbumBaseFragment;

public class VideoChildFragment extends AlbumBaseFragment {
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called first because the base class creates mGridlayoutManager and mEntityAdapter, and
		// it does so only when arguments are present.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_photo_child_video, container, false);
		if(getArguments() != null) {
			Bundle bundle = getArguments();
			mUId = bundle.getString("uid");
			mSelectChannel = bundle.getInt("channelList");
		}
		RecyclerView mVideoRv = (RecyclerView) view.findViewById(R.id.video_rv);
		mVideoRv.setLayoutManager(mGridlayoutManager);
		mEntityAdapter.setType(1);
		mVideoRv.setAdapter(mEntityAdapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("video");
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		return (view);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser) {
			queryData("video");
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("video")) {
				queryData("video");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	public void querySuccess() {
		super.querySuccess();
		Activity activity = getActivity();
		if(activity == null) {
			return;
		}
		// The scan calls querySuccess on its worker thread, so the adapter update is posted to the
		// UI thread. The null check covers a fragment that was detached before the scan finished.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mEntityAdapter.setData(mPhotoList);
			}
		});
	}
}
