/*
 * Binds a single-image news row: the title plus the first thumbnail cropped to fixed dimensions,
 * or a fallback icon when there is no thumbnail. The whole row is its own click listener. A tap
 * broadcasts NewsActionClickItem with the position stored on the title tag during bind.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.squareup.picasso.Picasso;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NewsItemHolder extends ItemHolder<NewsItem> implements View.OnClickListener {

    private TextView title;
    private ImageView image;

    NewsItemHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        title = ViewFunc.findView(itemView, R.id.tv_news_title);
        image = ViewFunc.findView(itemView, R.id.iv_news_pic);
    }

    @Override
    void bind(NewsItem item) {

        // Reset before the null check so a recycled view never keeps the previous item's image.
        image.setImageResource(R.drawable.ic_sort);

        if (item == null) {
            return;
        }

        title.setText(item.title);
        title.setTag(R.string.tag_list_position, item.position);

        if (!item.hasThumbnails()) {
            // Items without thumbnails show ic_sort and start no network load.
            image.setImageResource(R.drawable.ic_sort);
        } else {
            try {
                // resizeDimen with centerCrop scales the image to fill the news_image_item
                // dimensions and trims the overflow; load errors are only printed.
                Picasso.with(WebApp.sharedInstance())
                        .load(item.thumbnails[0])
                        .placeholder(R.drawable.ic_drag)
                        .resizeDimen(R.dimen.news_image_item_width,
                                R.dimen.news_image_item_height)
                        .centerCrop()
                        .into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        // The index is read from the title tag, which bind sets from the item's position.
        Integer index = (Integer) title.getTag(R.string.tag_list_position);
        Context context = itemView.getContext();
        Intent intent = new Intent("NewsActionClickItem");
        intent.putExtra("NewsActionParamIndex", index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
