/*
 * Renders one fast-news entry in a list row. bind casts the item to FastNewsItem, shows its time
 * as HH:mm, builds the body text from title and content, and shows the analysis button only for
 * important items. A click on that button opens ShortNewsAnalysisActivity for the id saved by the
 * last bind. The views are assigned through ContentHolder_ViewBinding when ButterKnife.bind runs
 * in the constructor.
 */
package com.meltara.plugin.information.ui.choice.fast.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltara.plugin.information.ui.choice.analysis.ShortNewsAnalysisActivity;
import com.meltara.plugin.information.ui.choice.fast.date.FastNewsItem;
import com.meltara.plugin.information.ui.choice.fast.date.NewsItem;
import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;

public class ContentHolder extends BaseViewHolder<NewsItem> {

    @BindView(R.layout.simple_text_item)
    TextView analysisButton;
    @BindView(R.layout.fragment_profile_question)
    TextView content;
    @BindView(R.layout.fragment_register)
    TextView time;

    private String text;
    private String id;
    private int adapterPosition;
    private boolean read;
    private Context context;
    private FastNewsItem item;

    public ContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    @Override
    public void bind(NewsItem newsItem) {
        adapterPosition = getAdapterPosition();
        // The cast throws ClassCastException for any other NewsItem, so only FastNewsItem rows may
        // be routed to this holder.
        item = (FastNewsItem) newsItem;
        id = item.getId();
        String t = item.getTime();

        // The raw time string is parsed and reformatted to hours and minutes, so "HH:mm" gives,
        // for example, 09:05.
        String str = DateUtil.formatDate(DateUtil.parseDate(t), "HH:mm");
        String title = DisplayUtil.toHalfWidth(item.getTitle());
        String content = DisplayUtil.toHalfWidth(item.getContent());
        // With a null or empty title the body is the content alone; otherwise the string resource
        // formats title and content together.
        if (title == null || "".equals(title)) {
            text = content;
        } else {
            text = context.getString(com.meltara.plugin.information.R.string.fast_content_with_title, title, content);
        }

        time.setText(str);
        analysisButton.setVisibility(item.isImportant() ? View.VISIBLE : View.GONE);
        this.content.setText(text);
        read = false;
    }

    @OnClick(2131493219)
    void showShortNewsAnalysis(View view) {
        Intent intent = new Intent(context, ShortNewsAnalysisActivity.class);
        // The context comes from the item view and may not be an Activity, and starting an
        // activity from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // id is the value saved by the latest bind, so a recycled holder opens the entry it
        // currently shows.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
