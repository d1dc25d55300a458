/*
 * Supplies the rows of the category RecyclerView; items come in through the base class's
 * replaceItems, and each row gets a CategoryViewHolder that keeps the QuestionActivity for
 * navigation.
 */
package com.meldenix.gold.ui.profile.question.category;

import android.view.View;
import android.view.ViewGroup;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseRecyclerAdapter;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.data.model.QuestionCategory;
import com.meldenix.gold.ui.profile.question.QuestionActivity;

public final class CategoryAdapter extends BaseRecyclerAdapter<QuestionCategory> {
    private QuestionActivity activity;

    public CategoryAdapter(QuestionActivity activity) {
        super(activity.getBaseContext());
        this.activity = activity;
    }

    @Override
    public BaseViewHolder<QuestionCategory> createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached; the RecyclerView
        // attaches it.
        View inflate = this.getInflater().inflate(R.layout.profile_item_layout, parent, false);
        return new CategoryViewHolder(inflate, this.activity);
    }
}
