/*
 * Callback set for refresh requests and for header, page and item selection.
 */
package com.talvivex.android.libtc.slide.view.list.news;

public interface NewsActionListener {

    void onRefresh();

    void onHeaderSelected(int position);

    void onPageSelected(int position);

    void onItemSelected(NewsItem item);
}
