/*
 * Gates the download call in AboutActivity behind the WRITE_EXTERNAL_STORAGE runtime permission.
 * downloadWithCheck either calls download directly or saves a pending request and shows the system
 * prompt. onRequestPermissionsResult then grants that request, which runs download with the saved
 * url, or reports denied or notAsk. The pending request is held statically but reaches the
 * activity only through a weak reference.
 */
package com.zalvotro.wenda.my.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AboutActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * The activity's permission callback matches results by this code; any other code is ignored.
   */
  private static final int REQUEST_DOWNLOAD = 2;

  /**
   * Only one download request can be pending; a second downloadWithCheck before the answer
   * replaces the first url. Cleared after each handled result.
   */
  private static GrantableRequest PENDING_DOWNLOAD;

  private AboutActivityPermissionsDispatcher() {
  }

  static void downloadWithCheck(AboutActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
      target.download(url);
    } else {
      PENDING_DOWNLOAD = new DownloadPermissionRequest(target, url);
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
    }
  }

  static void onRequestPermissionsResult(AboutActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOWNLOAD:
      // Below target SDK 23, grantResults alone is not relied on; the permission is checked
      // directly and treated as refused if missing.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOAD)) {
        target.denied();
        return;
      }if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_DOWNLOAD != null) {
            PENDING_DOWNLOAD.grant();
          }
      } else  {
        // After a refusal, a false rationale flag means the system will not prompt again, so
        // notAsk is used instead of denied.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
          target.notAsk();
        } else {
          target.denied();
        }
      }
      PENDING_DOWNLOAD = null;
        break;
      default:
        break;
    }
  }

  private static final class DownloadPermissionRequest implements GrantableRequest {
    /**
     * Weak, so the static pending request does not keep a destroyed activity alive; each method
     * below returns silently once it has been collected.
     */
    private final WeakReference<AboutActivity> weakTarget;

    private final String url;

    private DownloadPermissionRequest(AboutActivity target, String url) {
      this.weakTarget = new WeakReference<>(target);
      this.url=url;
    }

    /**
     * Shows the system prompt again for the same activity.
     */
    @Override
    public void proceed() {
      AboutActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
    }

    /**
     * Reports the refusal through the activity's denied handler.
     */
    @Override
    public void cancel() {
      AboutActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }

    /**
     * Runs the download with the url captured when the request was created.
     */
    @Override
    public void grant() {
      AboutActivity target = weakTarget.get();
      if (target == null) return;
      target.download(url);
    }
  }
}
