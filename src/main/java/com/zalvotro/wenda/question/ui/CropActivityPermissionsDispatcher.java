/*
 * Puts CropActivity.setImage behind both storage permissions. setImageWithCheck calls it at once
 * when they are held; otherwise it stores the URI in a pending request and asks the system.
 * onRequestPermissionsResult, which the activity forwards, then grants that request, which calls
 * setImage, or sends the activity to denied or notAsk, and clears the pending field.
 */
package com.zalvotro.wenda.question.ui;

import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CropActivityPermissionsDispatcher {
  /**
   * This code must match the case in onRequestPermissionsResult for a result to be handled.
   */
  private static final int REQUEST_SETIMAGE = 6;

  /**
   * The set counts as granted only when every name in it is granted.
   */
  private static final String[] PERMISSION_SETIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Holds at most one request; a second setImageWithCheck before the result replaces it.
   */
  private static GrantableRequest PENDING_SETIMAGE;

  private CropActivityPermissionsDispatcher() {
  }

  static void setImageWithCheck(CropActivity target, Uri inputUri) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETIMAGE)) {
      target.setImage(inputUri);
    } else {
      PENDING_SETIMAGE = new SetImagePermissionRequest(target, inputUri);
      ActivityCompat.requestPermissions(target, PERMISSION_SETIMAGE, REQUEST_SETIMAGE);
    }
  }

  static void onRequestPermissionsResult(CropActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETIMAGE:
        // Below target SDK 23 the grant results are not used; the permissions are checked again,
        // and any missing one counts as denied.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SETIMAGE)) {
          target.denied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SETIMAGE != null) {
            PENDING_SETIMAGE.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETIMAGE)) {
          // Without a rationale after a refusal, the user has chosen not to be asked again.
          target.notAsk();
        } else {
          target.denied();
        }
        PENDING_SETIMAGE = null;
        break;
      default:
        break;
    }
  }

  private static final class SetImagePermissionRequest implements GrantableRequest {
    /**
     * Held weakly so the static pending field does not keep a destroyed activity reachable; each
     * method does nothing once the activity has been collected.
     */
    private final WeakReference<CropActivity> weakTarget;

    private final Uri inputUri;

    private SetImagePermissionRequest(CropActivity target, Uri inputUri) {
      this.weakTarget = new WeakReference<CropActivity>(target);
      this.inputUri = inputUri;
    }

    /**
     * proceed asks for the permissions again, and cancel reports a denial.
     */
    @Override
    public void proceed() {
      CropActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SETIMAGE, REQUEST_SETIMAGE);
    }

    @Override
    public void cancel() {
      CropActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }

    @Override
    public void grant() {
      CropActivity target = weakTarget.get();
      if (target == null) return;
      target.setImage(inputUri);
    }
  }
}
