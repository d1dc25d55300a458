/*
 * Holds one header entry (id, title and image) and builds a list of them from a JSON array.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHeader {

    public String id;
    public String title;
    public String image;

    public static List<NewsHeader> parseList(JSONArray objs) {

        // A null array yields an empty list; optString lets absent keys pass without throwing, so
        // each array entry becomes one header.
        int n = objs == null ? 0 : objs.length();
        List<NewsHeader> headers = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            JSONObject jo = objs.optJSONObject(i);
            NewsHeader header = new NewsHeader();
            header.id = jo.optString("id");
            header.title = jo.optString("title");
            header.image = jo.optString("image");

            headers.add(header);
        }
        return headers;
    }
}
