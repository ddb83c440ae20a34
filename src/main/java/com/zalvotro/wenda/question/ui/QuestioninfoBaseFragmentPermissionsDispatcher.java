/*
 * Gates the fragment's open action behind camera permission. openWithCheck calls open at once if
 * the camera is already granted; otherwise it stores the arguments as a pending request in a
 * static field and asks the fragment to request the permission. The fragment must pass its own
 * permission result to onRequestPermissionsResult, which runs the pending request on a grant or
 * reports the denial, then clears the pending field. The pending field is shared by every target,
 * so a second openWithCheck before the result arrives replaces the first request.
 */
package com.zalvotro.wenda.question.ui;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class QuestioninfoBaseFragmentPermissionsDispatcher {

    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_OPEN = 5;

    private static final String[] PERMISSION_OPEN = new String[] { "android.permission.CAMERA"};

    static void openWithCheck(QuestioninfoBaseFragment target, String extra,
                              String id) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPEN)) {
            target.open(extra, id);
        } else {
            // Keeps extra and id so they can reach open after the user answers, replacing any
            // earlier pending request.
            PENDING_OPEN = new OpenPermissionRequest(target, extra, id);
            target.requestPermissions(PERMISSION_OPEN, REQUEST_OPEN);
        }
    }

    /**
     * Static, so at most one request is pending at a time, across all fragment instances.
     */
    private static GrantableRequest PENDING_OPEN;

    static void onRequestPermissionsResult(QuestioninfoBaseFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPEN:
                // For apps targeting below API 23 the result array is not relied on; the
                // permission is checked directly, and a missing one is reported as a denial before
                // the pending request is touched.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPEN)) {
                    target.deniedCamera();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_OPEN != null) {
                        PENDING_OPEN.grant();
                    }
                } else {
                    // After a denial, no rationale to show means the user chose not to be asked
                    // again, so notAskCamera is called instead of deniedCamera.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_OPEN)) {
                        target.notAskCamera();
                    } else {
                        target.deniedCamera();
                    }
                }
                // Cleared after a grant or a denial so a later result cannot replay stale
                // arguments; the early return above leaves it set.
                PENDING_OPEN = null;
                break;
        }
    }

    private QuestioninfoBaseFragmentPermissionsDispatcher() {
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; each method does
     * nothing once the fragment has been collected.
     */
    private static final class OpenPermissionRequest implements GrantableRequest {

        private final WeakReference<QuestioninfoBaseFragment> weakTarget;

        private final String extra;
        private final String id;

        private OpenPermissionRequest(QuestioninfoBaseFragment target,
                                      String extra, String id) {
            this.weakTarget = new WeakReference<QuestioninfoBaseFragment>(target);
            this.extra = extra;
            this.id = id;
        }

        @Override
        public void proceed() {
            QuestioninfoBaseFragment target = weakTarget.get();
            if (target == null) return;
            // Reuses the same request code so the answer comes back through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_OPEN, REQUEST_OPEN);
        }

        @Override
        public void cancel() {
            QuestioninfoBaseFragment target = weakTarget.get();
            if (target == null) return;
            target.deniedCamera();
        }

        @Override
        public void grant() {
            QuestioninfoBaseFragment target = weakTarget.get();
            if (target == null) return;
            target.open(extra, id);
        }
    }
}
