/*
 * Tests the FAQ path through QuestionActivity. The same recycler view first lists the categories,
 * then a category's questions after a tap, and finally a tap on a question shows its answer text.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class QuestionTest {

    @Test
    public void faqLeadsFromCategoryToQuestionToAnswer() {
        Activity main = ProfileDriver.openProfileTab(false);
        AppDriver.scrollTap(main.findViewById(R.id.profile_question_layout));
        Activity faq = ProfileDriver.next(main, QuestionActivity.class);
        // Waits for the two category rows; row 1 is the one read and tapped.
        ProfileDriver.until(() -> list(faq).getChildCount() == 2);
        assertEquals("交易规则", ((TextView) AppDriver.row(list(faq), 1).findViewById(R.id.item_title)).getText().toString());

        AppDriver.tap(AppDriver.row(list(faq), 1).findViewById(R.id.item_layout));
        // The tap refills the same list with the category's questions, so the child count falls to
        // one.
        ProfileDriver.until(() -> list(faq).getChildCount() == 1);
        assertEquals("交易时间是什么时候?", ((TextView) AppDriver.row(list(faq), 0).findViewById(R.id.item_title)).getText().toString());

        AppDriver.tap(AppDriver.row(list(faq), 0).findViewById(R.id.item_layout));
        // The answer view may not exist until the answer is shown, so it is checked for null
        // before its text is read.
        ProfileDriver.until(() -> faq.findViewById(R.id.answer) != null
                && ((TextView) faq.findViewById(R.id.answer)).getText().toString().equals("周一至周五 9:00-15:30，20:00-次日2:30。"));
    }

    private static RecyclerView list(Activity faq) {
        // The list is looked up afresh on each call instead of being kept in a field.
        return faq.findViewById(R.id.question_recycler_view);
    }
}
