/*
 * Describes one news entry and parses a JSON array into a list of them, copying each thumbnails
 * entry into a string array.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItem {

    /**
     * The holders read this as the click index; parseList leaves it at 0.
     */
    int position;

    public String newsId;
    public String title;
    public String thumbnails[];

    public static List<NewsItem> parseList(JSONArray objc) {
        int n = objc == null ? 0 : objc.length();
        List<NewsItem> objs = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {

            JSONObject jo = objc.optJSONObject(i);
            NewsItem bItem = new NewsItem();
            bItem.newsId = jo.optString("newsid");
            bItem.title = jo.optString("title");

            JSONArray urls = jo.optJSONArray("thumbnails");
            int ns = urls == null ? 0 : urls.length();
            // Never null after parsing: a missing thumbnails array gives length 0, which
            // hasThumbnails reports as false.
            bItem.thumbnails = new String[ns];
            for (int j = 0; j < ns; j++) {
                String item = urls.optString(j);
                bItem.thumbnails[j] = item;
            }

            objs.add(bItem);
        }
        return objs;
    }

    public boolean hasThumbnails() {
        return thumbnails != null &&
                thumbnails.length > 0;
    }
}
