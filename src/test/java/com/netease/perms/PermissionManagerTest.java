/*
 * Exercises PermissionManager.callWithPermissions through grant, request and denial, and
 * getPermissionStaus across rationale, grant and the stored flag. Handler calls are appended to
 * answers so the test can check their order and count.
 */
package com.netease.perms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.netease.Game;
import com.netease.wjdld.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** callWithPermissions, its answers, statuses and stored flags. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Every handler in a test appends to this one builder, "granted;" or "denied;" per answer.
     */
    private final StringBuilder answers = new StringBuilder();

    private PermissionHandler handler() {
        return new PermissionHandler() {
            public void onGranted() {
                answers.append("granted;");
            }

            public void onDenied() {
                answers.append("denied;");
            }
        };
    }

    @Test
    public void callWithPermissionsAsksAndAnswersOnce() {
        AppActivity activity = Game.start();
        String[] camera = PermissionManager.PERMISSIONS_CAMERA;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // When the permission is already granted, the handler is answered at once and no request
        // is made.
        PermissionManager.callWithPermissions(camera, handler());
        assertEquals("granted;", answers.toString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        PermissionManager.callWithPermissions(camera, handler());
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // The grant is set before answering so that the recheck finds it; the answer goes through
        // the activity-result path.
        Game.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted;granted;", answers.toString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        PermissionManager.callWithPermissions(camera, handler());
        int next = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Each new request takes the next request code.
        assertEquals(code + 1, next);
        PermissionManager.callWithPermissions(camera, handler());
        // A second call while a request is pending is denied at once rather than queued.
        assertEquals("granted;granted;denied;", answers.toString());
        Game.answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // Answering the same request again through the direct callback adds no second denial, so
        // each request is answered once.
        activity.onRequestPermissionsResult(next, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("granted;granted;denied;denied;", answers.toString());
    }

    @Test
    public void statusFollowsRationaleGrantAndStoredFlag() {
        Game.start();
        String perm = "android.permission.READ_CONTACTS";
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perm);
        PermissionManager.setPermissionsShareedPreferences(perm, false);
        // Denied, with no rationale and the stored flag false, gives 3; setting the flag true
        // gives 2.
        assertEquals(3, PermissionManager.getPermissionStaus(perm));
        PermissionManager.setPermissionsShareedPreferences(perm, true);
        assertEquals(2, PermissionManager.getPermissionStaus(perm));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(perm, true);
        // A pending rationale gives 1 and, as the next check shows, outranks a grant.
        assertEquals(1, PermissionManager.getPermissionStaus(perm));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        assertEquals(1, PermissionManager.getPermissionStaus(perm));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(perm, false);
        // Granted with no rationale gives 0.
        assertEquals(0, PermissionManager.getPermissionStaus(perm));
    }
}
