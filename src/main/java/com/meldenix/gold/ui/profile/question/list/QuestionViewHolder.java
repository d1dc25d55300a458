/*
 * Binds one question row: the title shows the question text passed through
 * DisplayUtil.toHalfWidth. A tap builds a bundle with the question and answer and asks the host
 * QuestionActivity to replace the current fragment with a QuestionAnswerFragment tagged
 * "QuestionAnswerFragment".
 */
package com.meldenix.gold.ui.profile.question.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class QuestionViewHolder extends BaseViewHolder<Question> {
    private QuestionActivity activity;

    public QuestionViewHolder(View view, QuestionActivity activity) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void bind(final Question question) {
        // The views are looked up and a new listener is set on every bind, so a recycled row
        // always opens the question it currently shows.
        TextView item_title = (TextView) itemView.findViewById(R.id.item_title);
        item_title.setText(DisplayUtil.toHalfWidth(question.getQuestion()));

        RelativeLayout item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                Bundle args = new Bundle();
                // The raw question text is passed, not the converted text shown in the row; these
                // keys are the ones QuestionAnswerFragment reads.
                args.putString("question", question.getQuestion());
                args.putString("answer", question.getAnswer());

                final QuestionAnswerFragment fragment = QuestionAnswerFragment.newInstance();
                fragment.setArguments(args);
                QuestionViewHolder.this.activity.replaceFragment((Fragment) fragment, "QuestionAnswerFragment");
            }
        });
    }
}
