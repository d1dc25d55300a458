/*
 * Binds a news row with a title and up to three thumbnail images, and reports taps as a local
 * broadcast. bind stores the item's position as a tag on the title view, and onClick reads that
 * tag back and sends it under NewsActionParamIndex with the NewsActionClickItem action.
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

class NewsImageItemHolder extends ItemHolder<NewsItem> implements View.OnClickListener {

    private TextView title;
    private ImageView image0;
    private ImageView image1;
    private ImageView image2;

    NewsImageItemHolder(View itemView) {
        super(itemView);

        title = ViewFunc.findView(itemView, R.id.tv_newsimage_title);

        image0 = ViewFunc.findView(itemView, R.id.iv_newsimage_image0);
        image1 = ViewFunc.findView(itemView, R.id.iv_newsimage_image1);
        image2 = ViewFunc.findView(itemView, R.id.iv_newsimage_image2);
    }

    @Override
    void bind(NewsItem item) {
        // A null item returns early and leaves the previous row contents in place.
        if (item == null) {
            return;
        }

        title.setText(item.title);
        title.setText(item.title);
        title.setTag(R.string.tag_list_position, item.position);

        // Any exception in this block is caught and printed, including indexing past the end of a
        // thumbnails array shorter than two, so any images already started stay.
        try {
            // The third image shows only when there are three or more thumbnails; INVISIBLE rather
            // than GONE keeps its slot in the layout.
            if (item.thumbnails.length > 2) {
                image2.setVisibility(View.VISIBLE);
            	Picasso.with(WebApp.sharedInstance())
                    .load(item.thumbnails[2])
                    .placeholder(R.drawable.ic_drag)
                    .into(image2);
            } else {
                image2.setVisibility(View.INVISIBLE);
            }

            Picasso.with(WebApp.sharedInstance())
                    .load(item.thumbnails[0])
                    .placeholder(R.drawable.ic_drag)
                    .into(image0);

            Picasso.with(WebApp.sharedInstance())
                    .load(item.thumbnails[1])
                    .placeholder(R.drawable.ic_drag)
                    .into(image1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        // The position comes from the title tag, so it reflects the most recent bind.
        Integer index = (Integer) title.getTag(R.string.tag_list_position);
        Context context = itemView.getContext();
        Intent intent = new Intent("NewsActionClickItem");
        intent.putExtra("NewsActionParamIndex", index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
