/*
 * Checks runtime permissions before LandLiveActivity records video or talks to the camera. Each
 * ...WithCheck method calls the activity's action directly if the permission is held. If a
 * rationale should be shown, it hands the activity a PermissionRequest that can ask later.
 * Otherwise it requests the permission under its own request code. onRequestPermissionsResult
 * routes the answer back by that code to the grant, denied or never-ask handler.
 */
package com.belrifen.home.activity.camera;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class LandLiveActivityPermissionsDispatcher {

	/**
	 * Request codes tell the two flows apart in onRequestPermissionsResult; the codes passed to
	 * requestPermissions must match the switch cases.
	 */
	private static final int REQUEST_SHOWEXTERNAL = 2;

	private static final int REQUEST_SHOWRECORDAUDIO = 3;

	/**
	 * Recording is gated on READ_EXTERNAL_STORAGE and talking on RECORD_AUDIO.
	 */
	private static final String[] PERMISSION_SHOWEXTERNAL = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

	private static final String[] PERMISSION_SHOWRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

	private LandLiveActivityPermissionsDispatcher() {
	}

	static void showExternalWithCheck(LandLiveActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWEXTERNAL)) {
			target.showExternal();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
			target.showRationaleForExternal(new ShowExternalPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
		}
	}

	static void showRecordAudioWithCheck(LandLiveActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWRECORDAUDIO)) {
			target.showRecordAudio();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
			target.showRationaleForRecordAudio(new ShowRecordAudioPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
		}
	}

	static void onRequestPermissionsResult(LandLiveActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_SHOWEXTERNAL:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.showExternal();
				} else {
					// After a refusal, no rationale being due means the user chose not to be asked
					// again, so the never-ask handler runs instead of the denied one.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
						target.showNeverAskForExternal();
					} else {
						target.showDeniedForExternal();
					}
				}
				break;
			case REQUEST_SHOWRECORDAUDIO:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.showRecordAudio();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
						target.showNeverAskRecordAudio();
					} else {
						target.showDeniedForRecordAudio();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Holds the activity only weakly, so a request kept by the rationale code does not keep a
	 * finished activity alive. proceed and cancel do nothing once it has been collected.
	 */
	private static final class ShowExternalPermissionRequest implements PermissionRequest {

		private final WeakReference<LandLiveActivity> weakTarget;

		private ShowExternalPermissionRequest(LandLiveActivity target) {
			this.weakTarget = new WeakReference<LandLiveActivity>(target);
		}

		@Override
		public void proceed() {
			LandLiveActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
		}

		@Override
		public void cancel() {
			LandLiveActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedForExternal();
		}
	}

	private static final class ShowRecordAudioPermissionRequest implements PermissionRequest {

		private final WeakReference<LandLiveActivity> weakTarget;

		private ShowRecordAudioPermissionRequest(LandLiveActivity target) {
			this.weakTarget = new WeakReference<LandLiveActivity>(target);
		}

		@Override
		public void proceed() {
			LandLiveActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
		}

		@Override
		public void cancel() {
			LandLiveActivity target = weakTarget.get();
			if (target == null) return;
			target.showDeniedForRecordAudio();
		}
	}
}
