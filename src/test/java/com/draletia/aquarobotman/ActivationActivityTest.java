/*
 * Drives ActivationActivity through its e-mail field and action button against a fake
 * ActivationServer. The server starts before each test and stops after it. tap sets the text,
 * clicks and drains the main looper. dialogText reads the latest dialog's message. waitFor drains
 * the looper every 20 ms and fails after 10 s. The tests check the dialog and toast texts for a
 * valid address, an empty one, a malformed one, and no network.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.base.GlobalConstants;

import devices.ActivationServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    private ActivationServer server;
    private ActivationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ActivationServer(GlobalConstants.ACTIVATION_IP);
        server.start();
        activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void validEmailIsRegisteredThenRefused() {
        tap("diver@example.com");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The first dialog text shows that the server was contacted.
                return dialogText().equals(activity.getString(R.string.activating));
            }
        });

        // Moves the main looper's clock on 5 s so delayed polling runs without real waiting. The
        // dialog must then show not activated, and no next screen may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return dialogText().equals(activity.getString(R.string.not_activated_or_parameter_error));
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyEmailGivesToastAndPollingAsksToRegisterFirst() {
        tap("");
        assertEquals(activity.getString(R.string.email_no_empty), ShadowToast.getTextOfLatestToast());

        // Polling still runs after the empty address was refused. With nothing registered, it
        // toasts first_register_email, and no dialog is ever shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.first_register_email), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void malformedEmailOrNoNetworkStaysOffTheServer() {
        tap("diver@example");
        assertEquals(activity.getString(R.string.email_right), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection, so even a well-formed
        // address gets make_sure_network and opens no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap("diver@example.com");
        assertEquals(activity.getString(R.string.make_sure_network), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void tap(String email) {
        ((EditText) activity.findViewById(R.id.edit_mail)).setText(email);
        activity.findViewById(R.id.action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog exists yet, so text conditions fail and waiting goes on.
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    private void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        // Unlike CameraNettyTest's waitFor, this fails inside the loop at the deadline. It drains
        // the looper each round so posted dialog updates show up.
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
