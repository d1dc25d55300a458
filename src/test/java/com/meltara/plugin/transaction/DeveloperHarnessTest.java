/*
 * Drives the plug-in's developer harness screen: the app is first brought to its main screen, then
 * the harness is opened directly by intent, each launch button is tapped, and the started screen
 * is checked for the fragment it hosts. The sign-in button's result is then faked twice on the
 * harness, and the dialog each result produces is read back. tap and dialogText are the shared
 * steps. tap expects the button to have started exactly one activity, because it takes the next
 * intent from the harness shadow's queue of started activities.
 */
package com.meltara.plugin.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meltara.plugin.transaction.plugin.TradeQuotesInfoFragment;
import com.meltara.plugin.transaction.plugin.TransactionFragment;
import com.meltara.plugin.transaction.ui.developer.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class DeveloperHarnessTest {

    /** Opens the screen the harness button starts. */
    static Activity tap(Activity harness, int button) {
        AppDriver.tap(harness.findViewById(button));
        // The shadow queues every intent the harness starts. Taking the next one right after the
        // tap pairs it with this button, and AppDriver.open turns it into the screen under test.
        return AppDriver.open(shadowOf(harness).getNextStartedActivity());
    }

    static String dialogText() {
        // Reads the message view of whichever dialog appeared last, so it must run right after the
        // step that shows the dialog and before any other dialog opens.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The plug-in's harness hosts the quote cards and the trade tab, and shows the token sign-in hands back. */
    @Test
    public void harnessHostsTheFragmentsAndShowsTheSignInResult() {
        AppDriver.startToMain();
        // The harness is started by an explicit intent rather than through the app's own
        // navigation, after the main screen is up.
        Activity harness = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity cards = tap(harness, R.id.start_trade);
        assertTrue(((FragmentActivity) cards).getSupportFragmentManager().findFragmentByTag("content") instanceof TradeQuotesInfoFragment);
        TextView gold = cards.findViewById(R.id.paper_gold).findViewById(R.id.quote);
        // The quote text counts as loaded only once it is made entirely of digits and dots, which
        // means a served price has replaced whatever placeholder it started with.
        AppDriver.until(() -> gold.getText().toString().matches("[0-9.]+"));
        Activity tab = tap(harness, R.id.start_trade_tab);
        assertTrue(((FragmentActivity) tab).getSupportFragmentManager().findFragmentByTag("content") instanceof TransactionFragment);
        assertEquals("资讯", ((TextView) tab.findViewById(R.id.tab2)).getText().toString());

        AppDriver.tap(harness.findViewById(R.id.sign_in_open_btn));
        ShadowActivity.IntentForResult signIn = shadowOf(harness).getNextStartedActivityForResult();
        assertEquals("com.meltara.plugin.signin.ui.main.MainActivity", signIn.intent.getComponent().getClassName());
        // The result is posted against the recorded sign-in intent. A state of 0 with token t-1
        // must show the token itself in a dialog.
        shadowOf(harness).receiveResult(signIn.intent, 1000, new Intent().putExtra("state", 0).putExtra("token", "t-1"));
        // A zero-length idle runs what is already queued, so the dialog the result handler shows
        // exists before it is read.
        AppDriver.idle(Duration.ZERO);
        assertEquals("t-1", dialogText());
        // A second result on the same recorded request, with state -2 and no token, must show the
        // cancel message. One recorded start therefore serves both cases.
        shadowOf(harness).receiveResult(signIn.intent, 1000, new Intent().putExtra("state", -2));
        AppDriver.idle(Duration.ZERO);
        assertEquals(harness.getString(R.string.error_msg_login_cancel), dialogText());
    }
}
