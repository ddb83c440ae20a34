/*
 * Gates saving of captured image data behind the external-storage write permission.
 * saveImageWithCheck either saves at once or parks the data in a pending request and asks the
 * system for permission. The activity must forward its permission result to
 * onRequestPermissionsResult, which then runs, denies or drops that pending save. The pending
 * request lives in one static field, so only the most recent unanswered request is kept.
 */
package com.zalvotro.wenda.question.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraActivityPermissionsDispatcher {

    private static final int REQUEST_SAVEIMAGE = 7;

    private static final String[] PERMISSION_SAVEIMAGE = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set when a permission prompt is shown; a second call before the result arrives replaces the
     * first request and its data.
     */
    private static GrantableRequest PENDING_SAVEIMAGE;

    private CameraActivityPermissionsDispatcher() {
    }

    static void saveImageWithCheck(CameraActivity target, byte[] data) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGE)) {
            target.saveImage(data);
        } else {
            PENDING_SAVEIMAGE = new SaveImagePermissionRequest(target, data);
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }
    }

    static void onRequestPermissionsResult(CameraActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEIMAGE:
                // With a target SDK below 23 the grant array is not relied on: the live permission
                // check decides, and a missing permission goes straight to denied.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGE))) {
                    target.denied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SAVEIMAGE != null) {
                        PENDING_SAVEIMAGE.grant();
                    }
                } else {
                    // After a refusal, Android reports that no rationale is needed once the user
                    // has chosen not to be asked again, so that case goes to notAsk rather than
                    // denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMAGE)) {
                        target.notAsk();
                    } else {
                        target.denied();
                    }
                }
                PENDING_SAVEIMAGE = null;
                break;
            default:
                break;
        }
    }

    private static final class SaveImagePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the static pending request does not keep a destroyed activity alive; each
         * callback does nothing once the activity is gone.
         */
        private final WeakReference<CameraActivity> weakTarget;

        private final byte[] data;

        private SaveImagePermissionRequest(CameraActivity target, byte[] data) {
            this.weakTarget = new WeakReference<CameraActivity>(target);
            this.data = data;
        }

        @Override
        public void proceed() {
            CameraActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }

        @Override
        public void cancel() {
            CameraActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }

        @Override
        public void grant() {
            CameraActivity target = weakTarget.get();
            if (target == null) return;
            target.saveImage(data);
        }
    }
}
