/*
 * Base fragment for camera screens: it holds the current device and camera objects and receives
 * the IOTC camera callbacks. Owners push data in through updateFragmentData and updateCameraData.
 * Subclasses put their setup in init, which runs once the view exists. They also override the
 * callbacks they need, since every callback here only writes a log line.
 */
package com.belrifen.home.fragment.camera.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrifen.home.bean.CameraDeviceInfo;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.tool.logger.ILogger;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MyCamera;

import java.util.Arrays;

public class CameraBaseFragment extends Fragment implements IRegisterIOTCListener {
	/**
	 * Set in onCreateView, so it stays null until the view is first created.
	 */
	protected Context mContext;
	protected CameraDeviceInfo mCameraDeviceInfo;
	protected DeviceInfo mDeviceInfo;
	protected MyCamera mCamera;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return (super.onCreateView(inflater, container, savedInstanceState));
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init runs after the view exists, so subclasses can look up child views there.
		init();
	}

	public void init() {

	}

	public void updateFragmentData(DeviceInfo info) {
		mDeviceInfo = info;
	}

	/**
	 * This only stores both references; no view is refreshed here.
	 */
	public void updateCameraData(MyCamera camera, CameraDeviceInfo info) {
		mCamera = camera;
		mCameraDeviceInfo = info;
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, byte[] buf) {
		// The leading number in each log message tells which of the seven callbacks fired.
		ILogger.i("1===avChannel===" + avChannel);
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
		ILogger.i("2===sessionChannel==" + sessionChannel);
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int sessionChanncel, byte[] buf, int
			pFrmSize, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
		ILogger.i("3===sessionChannel==" + sessionChanncel + "==buf====length==" + pFrmSize+"==pFrmNo=="+pFrmNo+"==isIFrame=="+isIframe+"==codecId=="+codecId);
	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNum, int
			frameCount, int incompleteFrameCount) {
		ILogger.i("4===sessionChannel==" + sessionChannel + "==下載速度==" + bitRate + "==frameRate==" + frameRate+"==在線人數=="+onlineNum+"==frameCount=="+frameCount+"==incompleteFrameCount=="+incompleteFrameCount);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		ILogger.i("5=====resultCode==" + resultCode);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
		ILogger.i("6======sessionChannel==" + sessionChannel + "===resultCode==" + resultCode);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		// The cast assumes this listener is registered only with MyCamera instances; any other
		// Camera throws ClassCastException. The message type prints as uppercase hex, so 0x1ff
		// shows as 1FF.
		ILogger.i("7===" + ((MyCamera)camera).getUUID() + "===sessionChannel==" + sessionChannel + "===avIOCtrlMsgType==" + Integer.toHexString(avIOCtrlMsgType).toUpperCase() + "==data==" + Arrays.toString(data));
	}
}
