/*
 * Tests feedback from the profile tab from start to finish. An unsent draft must survive reopening
 * the screen. A picture is added through the selector sheet, PictureSelectorActivity and a faked
 * album result. The text and picture are then submitted and stored by the stub backend. A service
 * reply stored on the backend shows the red point on the profile tab and appears in the history
 * list together with the picture.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.pictureselector.PictureSelectorActivity;
import com.meldenix.gold.ui.profile.feedback.FeedbackActivity;
import com.meldenix.gold.ui.profile.feedback.history.FeedbackHistoryActivity;
import java.io.ByteArrayInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithAPictureKeepsItsDraftIsSentAndTheReplyIsFlaggedOnProfileAndListedInTheHistory() {
        Activity main = ProfileDriver.openProfileTab(true);
        AppDriver.scrollTap(main.findViewById(R.id.profile_feedback_layout));
        FeedbackActivity first = ProfileDriver.next(main, FeedbackActivity.class);
        ((EditText) first.findViewById(R.id.feedback_edit_text)).setText("行情页面偶尔卡顿");
        // Tapping the entry again starts a second FeedbackActivity; ProfileDriver.next pauses the
        // first screen before the second is built.
        AppDriver.scrollTap(main.findViewById(R.id.profile_feedback_layout));
        FeedbackActivity feedback = ProfileDriver.next(first, FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.feedback_edit_text);
        assertEquals("行情页面偶尔卡顿", text.getText().toString());
        text.append("，请优化");

        // Camera and storage permissions are granted up front so that the picker doesn't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = feedback.findViewById(R.id.rv_picture);
        // Row 0 of the picture list is the tappable picture cell; the sheet it opens is found by
        // its fragment tag.
        AppDriver.tap(AppDriver.row(pictures, 0).findViewById(R.id.iv_feedback_picture));
        ProfileDriver.until(() -> feedback.getSupportFragmentManager().findFragmentByTag("PictureSelectorFragment") != null);
        DialogFragment sheet = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("PictureSelectorFragment");
        AppDriver.tap(sheet.getDialog().findViewById(R.id.tv_choose_album));
        // The sheet starts PictureSelectorActivity for a result; AppDriver.open builds that
        // activity from the intent.
        ShadowActivity.IntentForResult chooser = shadowOf(feedback).getNextStartedActivityForResult();
        PictureSelectorActivity selector = (PictureSelectorActivity) AppDriver.open(chooser.intent);
        ShadowActivity.IntentForResult album = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The picked content URI gets a small byte stream registered with the shadow content
        // resolver so that the app can read the picture.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}));
        // Results are delivered innermost first: the album answer goes to the selector, then the
        // selector's own result code and intent go back to the feedback screen.
        shadowOf(selector).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(feedback).receiveResult(chooser.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // Before the pick the list shows one cell; two means the picked picture has been added.
        ProfileDriver.until(() -> pictures.getAdapter().getItemCount() == 2);

        AppDriver.tap(feedback.findViewById(R.id.submit));
        String uid = Backend.get().api.accounts.find(ProfileDriver.MOBILE).uid;
        ProfileDriver.until(() -> Backend.get().api.host.feedbacks(uid).size() == 1);
        // The stored feedback carries exactly the one picked image.
        assertEquals(1, ((java.util.List<?>) Backend.get().api.host.feedbacks(uid).get(0).get("images")).size());
        ProfileDriver.until(() -> feedback.getString(R.string.msg_submit_success).equals(ShadowToast.getTextOfLatestToast()));

        // The stub stores a service reply to feedback id 1; resuming main makes the profile tab
        // check again, and the red point marks the unread reply.
        Backend.get().api.host.replyAsService(1, "感谢反馈，已在新版本优化");
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        ProfileDriver.until(() -> main.findViewById(R.id.iv_feedback_red_point).getVisibility() == View.VISIBLE);
        // The history link is on the feedback screen, so the history activity is started from
        // feedback, not from main.
        AppDriver.tap(feedback.findViewById(R.id.tv_feedback_history));
        FeedbackHistoryActivity history = ProfileDriver.next(feedback, FeedbackHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_history_list);
        // A bound tv_answer_name means the row arrived with its reply, so the text and answer
        // assertions below can read it.
        ProfileDriver.until(() -> list.getChildCount() > 0 && list.findViewById(R.id.tv_answer_name) != null);
        assertEquals("行情页面偶尔卡顿，请优化", ((TextView) list.findViewById(R.id.tv_content)).getText().toString());
        RecyclerView answers = list.findViewById(R.id.rv_feedback_history_answer);
        assertEquals("感谢反馈，已在新版本优化", ((TextView) answers.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_feedback_history_pictures)).getAdapter().getItemCount());
    }
}
