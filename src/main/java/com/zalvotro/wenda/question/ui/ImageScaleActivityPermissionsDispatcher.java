/*
 * Runs ImageScaleActivity.saveImageToSd only while storage write permission is held, asking for it
 * first if needed; the forwarded permission result then saves, or calls notAsk or denied.
 */
package com.zalvotro.wenda.question.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImageScaleActivityPermissionsDispatcher {
  private static final int REQUEST_SAVEIMAGETOSD = 4;

  private static final String[] PERMISSION_SAVEIMAGETOSD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ImageScaleActivityPermissionsDispatcher() {
  }

  static void saveImageToSdWithCheck(ImageScaleActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGETOSD)) {
      target.saveImageToSd();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGETOSD, REQUEST_SAVEIMAGETOSD);
    }
  }

  static void onRequestPermissionsResult(ImageScaleActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEIMAGETOSD:
        // Below target SDK 23 the current permission state decides instead of the grant results.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGETOSD)) {
          target.denied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // No pending request is kept because saveImageToSd takes no arguments; it is called
          // directly on the target passed in with the result.
          target.saveImageToSd();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMAGETOSD)) {
          target.notAsk();
        } else {
          target.denied();
        }
        break;
      default:
        break;
    }
  }
}
