/*
 * Gson-read analysis view of one short news item: the ShortNews, a list of related InternalNews
 * articles, and HistoryLink entries under the key linkGames. Like CalendarDetail, it has a
 * null-filled no-argument constructor and value-style equals, hashCode and toString over its three
 * fields.
 */
package com.meltara.plugin.information.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ShortNewsAnalysis {

    /**
     * 快讯
     */
    @SerializedName(value = "shortNews")
    private ShortNews shortNews;

    /**
     * 文章
     */
    @SerializedName(value = "internalNews")
    private List<? extends InternalNews> internalNews;

    /**
     * 相关游戏
     */
    @SerializedName(value = "linkGames")
    private List<HistoryLink> linkGames;

    public final ShortNews getShortNews() {
        return shortNews;
    }

    /**
     * The cast is unchecked and returns the stored list itself, not a copy; it only changes the
     * static type callers see.
     */
    @SuppressWarnings("unchecked")
    public final List<InternalNews> getInternalNews() {
        return (List<InternalNews>) internalNews;
    }

    public final List<HistoryLink> getLinkGames() {
        return linkGames;
    }

    public ShortNewsAnalysis(ShortNews shortNews, List<? extends InternalNews> internalNews, List<HistoryLink> linkGames) {
        this.shortNews = shortNews;
        this.internalNews = internalNews;
        this.linkGames = linkGames;
    }

    public ShortNewsAnalysis(){
        this(null,null,null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShortNewsAnalysis)) {
            return false;
        }
        ShortNewsAnalysis other = (ShortNewsAnalysis) o;
        // A null-safe comparison. ShortNews does not override equals, so that part matches only
        // for the same instance.
        return kotlin.jvm.internal.Intrinsics.areEqual(shortNews, other.shortNews)
                && kotlin.jvm.internal.Intrinsics.areEqual(internalNews, other.internalNews)
                && kotlin.jvm.internal.Intrinsics.areEqual(linkGames, other.linkGames);
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with multiplier 31, with null fields counting as 0.
        int result = shortNews != null ? shortNews.hashCode() : 0;
        result = result * 31 + (internalNews != null ? internalNews.hashCode() : 0);
        result = result * 31 + (linkGames != null ? linkGames.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ShortNewsAnalysis(shortNews=" + shortNews + ", internalNews=" + internalNews + ", historyLinks=" + linkGames + ")";
    }
}
