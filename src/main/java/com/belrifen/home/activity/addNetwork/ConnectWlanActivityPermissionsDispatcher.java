/*
 * Gates showLocation behind ACCESS_COARSE_LOCATION for ConnectWlanActivity. showLocationWithCheck
 * calls it directly when the permission is held; otherwise it either hands the activity a
 * rationale request or asks the system at once. The system answer comes back through the
 * activity's onRequestPermissionsResult into this class's onRequestPermissionsResult, which again
 * calls showLocation on success or picks a denial message. Both paths use the same request code,
 * 0.
 */
package com.belrifen.home.activity.addNetwork;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ConnectWlanActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWLOCATION = 0;

    private static final String[] PERMISSION_SHOWLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

    private ConnectWlanActivityPermissionsDispatcher() {
    }

    static void showLocationWithCheck(ConnectWlanActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
            target.showRationaleForExternal(new ShowLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }
    }

    static void onRequestPermissionsResult(ConnectWlanActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                } else {
                    // A denial where no rationale may be shown means the user chose "don't ask
                    // again", so the never-ask message is used instead of the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                        target.showNeverAskForExternal();
                    } else {
                        target.showDeniedForExternal();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ShowLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale request does not keep a destroyed activity alive;
         * proceed and cancel do nothing once it is collected.
         */
        private final WeakReference<ConnectWlanActivity> weakTarget;

        private ShowLocationPermissionRequest(ConnectWlanActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ConnectWlanActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }

        @Override
        public void cancel() {
            ConnectWlanActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForExternal();
        }
    }
}
