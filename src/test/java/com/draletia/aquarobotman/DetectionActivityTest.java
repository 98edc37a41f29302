/*
 * Drives the detection screen against a Robot test double started on the camera address, or with
 * no robot at all. With the robot answering, the confirm button turns white, and a tap opens the
 * live AppActivity, which shows the stored video delay. With no answer, the button keeps its
 * check_text colour, a tap only shows a toast, and a refused storage permission offers the app's
 * settings page. tearDown destroys the screen, waits for threads running either activity's code to
 * end, and only then stops the robot.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.base.GlobalConstants;

import devices.Robot;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetectionActivityTest {

    /**
     * Stays null when a test starts no robot; tearDown stops the robot only if it is set.
     */
    private Robot robot;
    /**
     * Set by start(), and tearDown uses it unconditionally, so every test must call start().
     */
    private ActivityController<DetectionActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        waitFor(Condition.ended(AppActivity.class, DetectionActivity.class));
        if (robot != null) {
            robot.stop();
        }
    }

    @Test
    public void batteryAnswersThenConfirmOpensLiveScreenWithStoredDelay() throws Exception {
        robot = new Robot(GlobalConstants.CAMERA_IP);
        robot.start();
        // Stored before the screen is built, so the live screen later shows a delay of 1500 ms.
        LoginSp.getInstance().saveObj("VideoDelay", 1500);
        DetectionActivity activity = start();
        TextView yes = activity.findViewById(R.id.yes_btn);
        int white = activity.getResources().getColor(R.color.white);
        // The button's text colour turning white is the signal waited for; waitFor moves the
        // looper clock until it changes.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return yes.getCurrentTextColor() == white;
            }
        });

        yes.performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), live.getComponent().getClassName());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        // The live screen is built from the same intent the detection screen started. It is
        // destroyed here because tearDown handles only the detection screen.
        ActivityController<AppActivity> screen = Robolectric.buildActivity(AppActivity.class, live).setup();
        assertEquals("Video delay: 1500 ms", ((TextView) screen.get().findViewById(R.id.delay_text)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void silentBatteryOnlyWarnsAndRefusedPermissionOffersSettings() throws Exception {
        DetectionActivity activity = start();
        TextView yes = activity.findViewById(R.id.yes_btn);
        // Eleven seconds of looper time let the screen's timed checks run with nobody answering.
        // The real sleep gives its background threads time to post, and the final idle runs what
        // they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getColor(R.color.check_text), yes.getCurrentTextColor());

        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.install_tip_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The permission result is fed in directly, with request code 102 and a denial, which is
        // the path that raises the dialog.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The positive button opens this app's own details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        // leaving the screen stops its ping loops; coming back starts them again
        controller.pause();
        // Duration.ZERO means nothing is left scheduled on the main looper once the screen is
        // paused. Resuming afterwards puts the controller back in a state that tearDown's pause
        // can follow.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        controller.resume();
    }

    private DetectionActivity start() {
        // setup() runs create, start and resume, so the screen's loops are already running when
        // the test gets the activity.
        controller = Robolectric.buildActivity(DetectionActivity.class).setup();
        return controller.get();
    }

    // Runs the screen's timers and posted work until the condition holds.
    private static void waitFor(Condition condition) throws InterruptedException {
        // The deadline is in real time, while each round moves the main looper a full second. That
        // gives one simulated second per 50 ms of wall clock, up to 10 seconds of wall clock. The
        // condition is checked first, so one that already holds returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
    }
}
