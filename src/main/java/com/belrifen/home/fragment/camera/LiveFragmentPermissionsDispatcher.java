/*
 * Gates two LiveFragment actions, writing external storage and recording audio, behind runtime
 * permissions. Each ...WithCheck method runs the action at once if the permission is held.
 * Otherwise it shows the fragment's rationale with a request object, or asks the system directly
 * under a fixed request code. The fragment must pass its permission-result callback to
 * onRequestPermissionsResult, which uses that code to choose between running the action, reporting
 * a denial, or reporting "never ask again". The request objects hold the fragment weakly, so a
 * pending rationale does not keep it alive.
 */
package com.belrifen.home.fragment.camera;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LiveFragmentPermissionsDispatcher {

    /**
     * These codes tie each system permission request to its branch in onRequestPermissionsResult,
     * so they must stay distinct.
     */
    private static final int REQUEST_SHOWEXTERNAL = 5;

    private static final int REQUEST_SHOWRECORDAUDIO = 6;

    private static final String[] PERMISSION_SHOWEXTERNAL = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_SHOWRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

    private LiveFragmentPermissionsDispatcher() {

    }

    static void showExternalWithCheck(LiveFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWEXTERNAL)) {
            target.showExternal();
        } else {
            // If the user has declined before, the fragment explains why first and later resumes
            // through the request object's proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
                target.showRationaleForExternal(new ShowExternalPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
            }
        }
    }

    static void showRecordAudioWithCheck(LiveFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWRECORDAUDIO)) {
            target.showRecordAudio();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
                target.showRationaleForRecordAudio(new ShowRecordAudioPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
            }
        }
    }

    /**
     * Codes not issued by this class fall through to default and are ignored.
     */
    static void onRequestPermissionsResult(LiveFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWEXTERNAL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showExternal();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the never-ask handler runs instead of the plain denial handler.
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
     * Passed to the storage rationale UI; proceed repeats the system request and cancel reports a
     * denial.
     */
    private static final class ShowExternalPermissionRequest implements PermissionRequest {
        private final WeakReference<LiveFragment> weakTarget;

        private ShowExternalPermissionRequest(LiveFragment target) {
            this.weakTarget = new WeakReference<LiveFragment>(target);
        }

        @Override
        public void proceed() {
            LiveFragment target = weakTarget.get();
            // If the fragment has already been collected, the user's choice is dropped without any
            // callback.
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);

        }

        @Override
        public void cancel() {
            LiveFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForExternal();
        }
    }

    /**
     * Passed to the audio rationale UI; it behaves like the storage request but uses the
     * record-audio permission and handlers.
     */
    private static final class ShowRecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<LiveFragment> weakTarget;

        private ShowRecordAudioPermissionRequest(LiveFragment target) {
            this.weakTarget = new WeakReference<LiveFragment>(target);
        }

        @Override
        public void proceed() {
            LiveFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);

        }

        @Override
        public void cancel() {
            LiveFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForRecordAudio();
        }
    }
}
