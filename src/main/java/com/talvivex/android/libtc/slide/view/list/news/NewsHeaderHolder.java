/*
 * Drives an auto-cycling header carousel inside a list row. bind puts a NewsHeaderAdapter on the
 * ViewPager whenever the list instance changes, links the page indicator, and arms autoScrollTask
 * on the main thread. pageListener follows drag and settle states to cancel or re-arm that task.
 * When the pager goes idle on the first or last page, it jumps without animation to an inner page.
 * A tap on a page is sent as a local broadcast carrying the page index.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.squareup.picasso.Picasso;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

class NewsHeaderHolder extends ItemHolder<List<NewsHeader>> {

    private NewsHeaderAdapter headerAdapter;
    private NewsPagerIndicator indicator;
    private ViewPager pager;

    /**
     * Auto-scroll delay in seconds; every schedule multiplies it by 1000 to get milliseconds.
     */
    private int interval = 3;

    NewsHeaderHolder(View itemView) {
        super(itemView);

        pager = ViewFunc.findView(itemView, R.id.vp_news);
        indicator = ViewFunc.findView(itemView, R.id.pi_news);

        indicator.setCycle(true);
        indicator.setupWithViewPager(pager);
        pager.addOnPageChangeListener(pageListener);
    }

    @Override
    int getItemHeight() {
        final float density = itemView.getContext().getResources().getDisplayMetrics().density;
        // 128dp converted to pixels; at density 2.0 the row is 256 px tall.
        return (int) (128 * density);
    }

    @Override
    void bind(List<NewsHeader> items) {

        // The lists are compared by reference, so a new list object, even with equal contents,
        // gets a fresh adapter and restarts at page 1, while re-binding the same list only
        // refreshes it.
        if (headerAdapter == null ||
                headerAdapter.items != items) {
            headerAdapter = new NewsHeaderAdapter();
            pager.setAdapter(headerAdapter);
            // Starts on page 1 because pageListener treats page 0 as a wrap edge.
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(1, false);
                }
            }, 100);
        }
        headerAdapter.items = items;

        indicator.setPageCount(items == null ? 0 : items.size());
        headerAdapter.notifyDataSetChanged();

        // Cancelling before posting makes each bind restart the countdown rather than add another
        // run.
        ThreadFunc.removeFromMainThread(autoScrollTask);
        ThreadFunc.postToMainThread(autoScrollTask, interval * 1000);
    }

    private static class NewsHeaderAdapter extends PagerAdapter implements View.OnClickListener {

        List<NewsHeader> items;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = ((View) object);
            view.setOnClickListener(null);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Context context = container.getContext();
            View view = ViewFunc.inflate(context, R.layout.item_news_header_item);
            container.addView(view);

            final NewsHeader header = items.get(position);
            TextView titleView = ViewFunc.findView(view, R.id.tv_news_header_title);
            // The title is prefixed with the page index, so page 2 titled Foo shows 2:Foo.
            titleView.setText(position + ":" + header.title);

            ImageView imageView = ViewFunc.findView(view, R.id.iv_news_header);
            // If the image load fails, the error is printed and the page still shows with its
            // title.
            try {
                Picasso.with(WebApp.sharedInstance())
                        .load(header.image)
                        .placeholder(R.drawable.ic_drag)
                        .fit()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onClick reads this position back and sends it as the broadcast index.
            view.setTag(R.string.tag_list_position, position);
            view.setOnClickListener(this);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            Integer index = (Integer) v.getTag(R.string.tag_list_position);
            Context context = v.getContext();
            // Local receivers for this action get the tapped page index under
            // NewsActionParamIndex.
            Intent intent = new Intent("NewsActionClickHeader");
            intent.putExtra("NewsActionParamIndex", index);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        int scrollState;
        boolean dragging;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
        }

        private int selectedPosition;

        @Override
        public void onPageScrollStateChanged(int state) {

            // dragging turns on when a user drag starts settling and off when that settle ends; an
            // auto-scroll settle that starts from idle leaves it false.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING &&
                    state == ViewPager.SCROLL_STATE_SETTLING) {
                dragging = true;
            } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING &&
                    state == ViewPager.SCROLL_STATE_IDLE) {
                dragging = false;
            }
            scrollState = state;
            // The timer is cancelled while a dragged page settles; every other transition restarts
            // the full interval, so auto-scroll resumes interval seconds after the last state
            // change.
            if (dragging) {
                ThreadFunc.removeFromMainThread(autoScrollTask);
            } else {
                ThreadFunc.removeFromMainThread(autoScrollTask);
                ThreadFunc.postToMainThread(autoScrollTask, interval * 1000);
            }

            // Wrap around from the edge pages without animation to make the pager cycle
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With five pages, settling on page 0 jumps to page 3 and settling on page 4 jumps
                // to page 1; with fewer than three pages there is no jump.
                int count = headerAdapter.items.size();
                if (count >= 3) {
                    if (selectedPosition == 0) {
                        pager.setCurrentItem(count - 2, false);
                    } else if (selectedPosition == count - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        }
    };

    private Runnable autoScrollTask = new Runnable() {

        // Last auto-scroll target, kept so the same page is not targeted twice in a row.
        private int currentItem;

        @Override
        public void run() {

            if (headerAdapter.items == null ||
                    headerAdapter.items.size() == 0) {
                return;
            }

            // A null parent means the row is detached from the list, so no scroll happens.
            RecyclerView p = (RecyclerView) itemView.getParent();
            if (p == null) {
                return;
            }

            // Example: count 5 with the indicator on page 2 gives target 3, or target 4 if the
            // previous target was already 3. Page 0 is shown without animation. The task never
            // reposts itself; bind and pageListener schedule the next run.
            int pageIndex = indicator.getCurrentPage();
            pageIndex = pageIndex + 1;
            int count = headerAdapter.items.size();
            int i = pageIndex % count;
            if (currentItem == i) {
                i = (pageIndex + 1) % count;
            }
            currentItem = i;
            pager.setCurrentItem(currentItem, currentItem != 0);
        }
    };
}
