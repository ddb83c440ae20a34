/*
 * Routes MainActivity's storage and camera actions through Android runtime permissions. Each
 * WithCheck method runs its action at once when the permission is held, and otherwise requests it
 * under its own request code. onRequestPermissionsResult, reached from the activity, picks the
 * branch by that code and either runs the action or calls the matching denial callback. The
 * download URL is held between request and result in a static pending request, while the camera
 * action needs no saved argument.
 */
package com.zalvotro.wenda.main.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

  /**
   * Request codes 0 and 1 must stay distinct, because the result handler tells the two requests
   * apart only by this code.
   */
  private static final int REQUEST_DOWNLOAD = 0;

  private static final String[] PERMISSION_DOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Shared static state: a second download request before the first result arrives replaces the
   * stored URL, and the field is cleared once a granted or denied download result is handled.
   */
  private static GrantableRequest PENDING_DOWNLOAD;

  private static final int REQUEST_OPENCAMERA = 1;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private MainActivityPermissionsDispatcher() {
  }

  static void downloadWithCheck(MainActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
      target.download(url);
    } else {
      PENDING_DOWNLOAD = new DownloadPermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
    }
  }

  static void openCameraWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOWNLOAD:
      // With a target SDK below 23 the actual permission state is checked instead of grantResults,
      // and a missing permission counts as a denial.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
       	target.denied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_DOWNLOAD != null) {
          PENDING_DOWNLOAD.grant();
        }
      } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
        target.notAsk();
      } else {
      target.denied();
      }}
      PENDING_DOWNLOAD = null;
      break;
      case REQUEST_OPENCAMERA:
      // Same older-target-SDK check as the download branch, using the camera permission.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
       	target.deniedCamera();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
        target.notAskCamera();
      } else {
      target.deniedCamera();
      }}
      break;
      default:
      break;
    }
  }

  private static final class DownloadPermissionRequest implements GrantableRequest {

    /**
     * A weak reference lets the static pending request exist without keeping a destroyed activity
     * alive; each callback below does nothing once it has been collected.
     */
    private final WeakReference<MainActivity> weakTarget;

    private final String url;

    private DownloadPermissionRequest(MainActivity target, String url) {
      this.weakTarget = new WeakReference<MainActivity>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      // The URL saved when the request was made is passed through, because the permission result
      // carries only the request code and grant results.
      target.download(url);
    }
  }
}
