/*
 * Shows snapshot files in a grid and reloads the "Snapshot" list when the fragment resumes,
 * becomes visible to the user, or receives a broadcast with the "Snapshot" action. Loading goes
 * through the inherited queryData, and the overridden querySuccess passes mPhotoList to the
 * adapter on the UI thread. The receiver is registered in onResume and unregistered in onDestroy.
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
import com.belrifen.home.tool.logger.ILogger;

public class PhotoChildFragment extends AlbumBaseFragment {
    /**
     * Acts only on the "Snapshot" action, the same action the filter in onResume registers.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().equals("Snapshot") ) {
                queryData("Snapshot");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base call is discarded; this layout's RecyclerView gets the
        // inherited grid manager and adapter instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_photo_child_photo, container, false);
        RecyclerView photoRv = (RecyclerView) root.findViewById(R.id.photo_rv);
        //内容view设置布局
        photoRv.setLayoutManager(mGridlayoutManager);
        //内容view设置数据
        photoRv.setAdapter(mEntityAdapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Snapshot");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        queryData("Snapshot");

    }

    public void dd(){
        ILogger.e("-----------------");
    }

    @Override
    public void querySuccess() {
        super.querySuccess();
        Activity activity = getActivity();
        // With no attached activity there is no runOnUiThread to post to, so the adapter update is
        // skipped.
        if (activity == null) {
            return;
        }
        // The adapter data is set through runOnUiThread, so this callback may be reached from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEntityAdapter.setData(mPhotoList);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a reload; being hidden does nothing beyond the base call.
        if ( isVisibleToUser ) {
            queryData("Snapshot");
        }
    }
}
