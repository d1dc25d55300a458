/*
 * Supplies the question list's rows: each row is inflated from the profile item layout and wrapped
 * in a QuestionViewHolder that keeps the hosting QuestionActivity, so a tapped row can open its
 * answer.
 */
package com.meldenix.gold.ui.profile.question.list;

import android.view.View;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseRecyclerAdapter;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.data.model.Question;
import com.meldenix.gold.ui.profile.question.QuestionActivity;

public final class QuestionAdapter extends BaseRecyclerAdapter<Question> {
    private QuestionActivity activity;

    public QuestionAdapter(QuestionActivity activity) {
        super(activity.getBaseContext());
        this.activity = activity;
    }

    @Override
    public BaseViewHolder<Question> createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the parent from attaching the view, because the RecyclerView
        // attaches rows itself; the parent is still used for layout params.
        View view = getInflater().inflate(R.layout.profile_item_layout, parent, false);
        return (BaseViewHolder) new QuestionViewHolder(view, activity);
    }
}
