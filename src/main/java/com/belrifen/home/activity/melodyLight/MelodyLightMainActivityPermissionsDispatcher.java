/*
 * Runs the storage read permission flow for MelodyLightMainActivity. showExternalWithCheck either
 * calls showExternal at once, offers a rationale whose request object can ask again, or asks the
 * system directly. onRequestPermissionsResult routes the answer for its own request code back to
 * the activity's success or denial handlers.
 */
package com.belrifen.home.activity.melodyLight;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MelodyLightMainActivityPermissionsDispatcher {
  private static final String[] PERMISSION_SHOWEXTERNAL = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Both request paths use this code so the result callback can recognize the answer; any other
   * code is ignored.
   */
  private static final int REQUEST_SHOWEXTERNAL = 4;

  private MelodyLightMainActivityPermissionsDispatcher() {
  }

  static void showExternalWithCheck(MelodyLightMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWEXTERNAL)) {
      target.showExternal();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
        target.showRationaleForExternal(new ShowExternalPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
      }
    }
  }

  static void onRequestPermissionsResult(MelodyLightMainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWEXTERNAL:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showExternal();
      } else {
        // A denial for which no rationale may be shown means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWEXTERNAL)) {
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

  private static final class ShowExternalPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale request does not keep a destroyed activity alive;
     * both methods do nothing once it is gone.
     */
    private final WeakReference<MelodyLightMainActivity> weakTarget;

    private ShowExternalPermissionRequest(MelodyLightMainActivity target) {
      this.weakTarget = new WeakReference<MelodyLightMainActivity>(target);
    }

    @Override
    public void proceed() {
      MelodyLightMainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWEXTERNAL, REQUEST_SHOWEXTERNAL);
    }

    @Override
    public void cancel() {
      MelodyLightMainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForExternal();
    }
  }
}
