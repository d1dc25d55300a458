/*
 * Renders a date header row for the fast-news list. bind casts the item to DateChoiceItem and
 * switches on its date kind. For Today and YESTERDAY the date text goes in newsDate, and the
 * description shows the matching day-name string. For OTHER, newsDate is hidden and the date text
 * takes the description's place.
 */
package com.meltara.plugin.information.ui.choice.fast.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltara.plugin.information.ui.choice.fast.date.DateChoiceItem;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;

public class TitleHolder extends BaseViewHolder<NewsItem> {
    @BindView(R.layout.fragment_profile_reward_rule)
    TextView newsDate;
    @BindView(R.layout.fragment_profile_setting)
    TextView newsDateDescription;

    public TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(NewsItem newsItem) {
        // A non-DateChoiceItem here throws ClassCastException.
        DateChoiceItem choiceItem = (DateChoiceItem) newsItem;
        String dateText = choiceItem.getText();
        // Each of the three cases sets newsDate's visibility, because holders are recycled: a row
        // last bound as OTHER would otherwise keep newsDate hidden.
        switch (choiceItem.getDate()) {
            case Today:
                newsDate.setVisibility(View.VISIBLE);
                newsDate.setText(dateText);
                newsDateDescription.setText(com.meltara.plugin.information.R.string.today);
                break;
            case YESTERDAY:
                newsDate.setVisibility(View.VISIBLE);
                newsDate.setText(dateText);
                newsDateDescription.setText(com.meltara.plugin.information.R.string.yesterday);
                break;
            case OTHER:
                newsDate.setVisibility(View.GONE);
                newsDateDescription.setText(dateText);
                break;
        }
    }
}
