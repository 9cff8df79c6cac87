/*
 * Starts the game, calls restartApp, and checks that the newest alert dialog is showing and cannot
 * be cancelled, so the back key will not dismiss it.
 */
package com.netease;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.netease.wjdld.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** restartApp shows its dialog. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
    @Test
    public void restartAppShowsItsDialog() {
        Game.start();
        AppActivity.restartApp();
        // getLatestAlertDialog returns the dialog restartApp just built, since no other dialog is
        // shown earlier in this test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
