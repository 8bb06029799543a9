/*
 * Checks and requests the camera permission for ScannerQRCodeActivity and routes the outcome to
 * its callback methods. showCameraWithCheck calls showCamera at once when the permission is held;
 * otherwise it either hands a ShowCameraPermissionRequest to the rationale callback or asks the
 * system directly. Both paths use request code 1, which onRequestPermissionsResult matches to
 * choose the granted, denied or never-ask callback.
 */
package com.belrifen.home.activity.addNetwork;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScannerQRCodeActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 1;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Private so the class is used only through its static methods.
   */
  private ScannerQRCodeActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(ScannerQRCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(ScannerQRCodeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          // After a denial, no rationale being due means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
      // Other request codes are ignored.
      default:
        break;
    }
  }

  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    /**
     * Weak so a pending request does not keep a finished activity alive; proceed and cancel do
     * nothing once it has been collected.
     */
    private final WeakReference<ScannerQRCodeActivity> weakTarget;

    private ShowCameraPermissionRequest(ScannerQRCodeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ScannerQRCodeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      ScannerQRCodeActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
