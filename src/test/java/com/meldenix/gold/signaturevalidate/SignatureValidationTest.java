/*
 * Checks the signature check against the backend's host. When the host is set to reject
 * signatures, main starts InvalidSignatureAlertActivity, which ignores the back key and whose
 * confirm button finishes both itself and main. When the host accepts, no started intent names the
 * alert and main stays open.
 */
package com.meldenix.gold.signaturevalidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class SignatureValidationTest {

    @Test
    public void rejectedSignatureOpensTheAlertAndItsButtonClosesMain() {
        // Rejection is set before main starts, because the check runs as part of starting it.
        Backend.get().api.host.rejectSignatures();
        Activity main = AppDriver.startToMain();
        Intent alert = shadowOf(main).getNextStartedActivity();
        // Main may start other activities before the alert, so earlier intents are skipped until
        // the alert's class appears.
        while (alert != null && !alert.getComponent().getClassName().equals(InvalidSignatureAlertActivity.class.getName())) {
            alert = shadowOf(main).getNextStartedActivity();
        }
        Activity screen = AppDriver.open(alert);
        assertEquals("应用签名校验失败，请从官方渠道下载", ((TextView) screen.findViewById(R.id.alert_message)).getText().toString());
        // Back is pressed on purpose: the alert must stay open, so the only way out is the confirm
        // button.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        AppDriver.tap(screen.findViewById(R.id.confirm));
        assertTrue(screen.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void acceptedSignatureLeavesMainOpen() {
        Activity main = AppDriver.startToMain();
        Intent next;
        // Every intent main started is drained, and the test fails if any one of them is the
        // alert; intents without a component are let through.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null
                    && next.getComponent().getClassName().equals(InvalidSignatureAlertActivity.class.getName()));
        }
        assertFalse(main.isFinishing());
    }
}
