/*
 * Binds one question category to a row: it shows the name and, on tap, opens the question list for
 * that category through QuestionActivity, which puts the list on the back stack so Back returns to
 * the categories.
 */
package com.meldenix.gold.ui.profile.question.category;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.data.model.QuestionCategory;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.meldenix.gold.ui.profile.question.list.QuestionListFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class CategoryViewHolder extends BaseViewHolder<QuestionCategory> {
    private QuestionActivity activity;

    public CategoryViewHolder(View view, QuestionActivity activity) {
        super(view);
        this.activity=activity;
    }

    @Override
    public void bind(final QuestionCategory questionCategory) {
        // Views are looked up on every bind; the row layout must contain item_title and
        // item_layout.
        TextView textView = (TextView) this.itemView.findViewById(R.id.item_title);
        textView.setText(DisplayUtil.toHalfWidth(questionCategory.getName()));
        RelativeLayout relativeLayout = (RelativeLayout) this.itemView.findViewById(R.id.item_layout);
        // A new listener is set on each bind and captures this category, so a recycled row opens
        // the category it now shows.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Opens the question list of the clicked category
                Bundle bundle = new Bundle();
                bundle.putString("category_id", questionCategory.getId());
                QuestionListFragment fragment = QuestionListFragment.newInstance();
                fragment.setArguments(bundle);
                // The list fragment replaces the category page in question_layout.
                activity.replaceFragment(fragment, "QuestionCategoryFragment");
            }
        });
    }
}
