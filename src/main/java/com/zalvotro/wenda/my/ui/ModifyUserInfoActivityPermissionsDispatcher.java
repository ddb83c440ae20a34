/*
 * Gates the camera launch behind the CAMERA runtime permission. openCameraWithCheck opens the
 * camera at once if the permission is held, and otherwise asks for it under request code 3. The
 * answer comes back through the activity's onRequestPermissionsResult, which forwards it here, and
 * is routed to openCamera, deniedCamera or notAskCamera.
 */
package com.zalvotro.wenda.my.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ModifyUserInfoActivityPermissionsDispatcher {

    private static final int REQUEST_OPENCAMERA = 3;
    private static final String[] PERMISSION_OPENCAMERA = new String[]{Manifest.permission.CAMERA};


    private ModifyUserInfoActivityPermissionsDispatcher() {
    }

    static void openCameraWithCheck(ModifyUserInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }


    static void onRequestPermissionsResult(ModifyUserInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA:
                // When the app targets an SDK below 23, a missing permission counts as denied, and
                // grantResults is not consulted.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
                    target.deniedCamera();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    // After a refusal, a false rationale flag means the user chose not to be asked
                    // again, so they get the settings hint instead of the plain denial message.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                        target.notAskCamera();
                        return;
                    }
                    target.deniedCamera();
                }
                break;
            default:
                break;
        }
    }
}
