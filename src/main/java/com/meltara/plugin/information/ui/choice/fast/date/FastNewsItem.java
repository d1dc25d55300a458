/*
 * Immutable view of one ShortNews for the fast-news list, built once in the constructor.
 * ContentHolder reads its id, title, content, time and the important flag.
 */
package com.meltara.plugin.information.ui.choice.fast.date;

import com.meltara.plugin.information.data.model.ShortNews;

public final class FastNewsItem extends NewsItem {
    private final String id;
    private final String title;
    private final String content;
    private final String route;
    private final String time;
    private final boolean important;
    private boolean read;
    private int sortWeight;

    /**
     * Every field is copied from the model here, so later changes to that ShortNews object are not
     * seen.
     */
    public FastNewsItem(ShortNews fastNewsModel) {
        super();
        id = fastNewsModel.getId();
        title = fastNewsModel.getTitle();
        content = fastNewsModel.getContent();
        route = fastNewsModel.getRoute();
        time = fastNewsModel.getTime();
        // getHasAnalysis returns a boxed Boolean; null counts as false, which avoids a
        // NullPointerException on unboxing. ContentHolder shows the analysis button only when this
        // is true.
        Boolean b = fastNewsModel.getHasAnalysis();
        important = b != null && b;
        sortWeight = 120;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isImportant() {
        return important;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
