/*
 * Shows one news item without pictures: a title, a source line with relative time, and a divider.
 * A tap opens the detail page through the plugin manager. The constructor first injects
 * pluginManager through a home component built from the application component, then binds views
 * with ButterKnife. bind records the news id that the click handler later reads. applyTopMargin
 * switches between a 24dp margin with the divider hidden and a 16dp margin with it shown.
 */
package com.meldenix.gold.ui.home.news;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.ui.BaseViewHolder;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;
import com.meldenix.gold.data.model.InternalNews;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.home.DaggerHomeComponent;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

public class ItemNoImagesViewHolder extends BaseViewHolder<InternalNews> {

    @BindView(R.id.news_title)
    TextView title;

    @BindView(R.id.news_source)
    TextView source;

    @BindView(R.id.news_divider)
    View divider;

    /**
     * Filled by the home component during construction, before any bind or click.
     */
    CMBPluginManager pluginManager;

    /**
     * Id of the most recently bound item. It is null before the first bind, so a click at that
     * point passes null.
     */
    private String newsId;

    public ItemNoImagesViewHolder(View itemView) {
        super(itemView);

        // Injection runs before view binding, and both finish inside the constructor, so bind and
        // clicks always see both.
        DaggerHomeComponent.builder()
                .appComponent(CMBGoldApplication.from(itemView.getContext()).getComponent())
                .build()
                .injectNoImagesHolder(this);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(InternalNews news) {
        newsId = news.getId();
        title.setText(DisplayUtil.toHalfWidth(news.getTitle()));
        source.setText(formatSource(news.getTime(), news.getSource()));
    }

    @OnClick(R.id.item_view)
    void openDetailPage(View view) {
        // Reads the id from the latest bind, so a recycled holder opens the item it currently
        // shows.
        pluginManager.startInformationDetailActivity(newsId, view.getContext());
    }

    public void applyTopMargin(boolean isShow) {
        // The cast requires the title's parent to be a LinearLayout; otherwise it throws
        // ClassCastException. The margin is changed on the existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // true gives a 24dp top margin with the divider GONE; false gives 16dp with the divider
        // VISIBLE.
        if (isShow) {
            layoutParams.topMargin = DisplayUtil.dpToPx(24);
            divider.setVisibility(View.GONE);
        } else {
            layoutParams.topMargin = DisplayUtil.dpToPx(16);
            divider.setVisibility(View.VISIBLE);
        }
    }

    private String formatSource(String time, String source) {
        Context context = itemView.getContext();
        // The raw time string is parsed by DateUtil and then formatted relative to now.
        String relativeTime = DateUtil.formatRelativeTime(DateUtil.parseDate(time));
        // An empty source uses the source_ft2 template with only the time; otherwise source_ft
        // receives the source and then the time.
        return StringUtils.isEmpty(source)
                ? context.getString(R.string.source_ft2, relativeTime)
                : context.getString(R.string.source_ft, source, relativeTime);
    }

}
