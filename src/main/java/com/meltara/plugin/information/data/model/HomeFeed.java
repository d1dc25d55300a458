/*
 * Gson model of the home feed that groups four lists read from the JSON: promotional banners,
 * short news, article banners as ChoiceSection, and internal news as NewsItem. Each getter returns
 * the parsed list itself, or null when its key is absent.
 */
package com.meltara.plugin.information.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 主页信息流
 */
public class HomeFeed {

    /** 滚动栏 */
    @SerializedName(value = "promotionalBanners")
    private List<BannerItem> promotionalBanners;

    /** 快讯 */
    @SerializedName(value = "shortNews")
    private List<ShortNews> shortNews;

    /** 精选栏 */
    @SerializedName(value = "articleBanners")
    private List<ChoiceSection> articleBanners;

    /** 新闻流 */
    @SerializedName(value = "internalNews")
    private List<NewsItem> internalNews;

    /**
     * @return 滚动栏
     */
    public List<BannerItem> getPromotionalBanners() {
        return promotionalBanners;
    }

    /**
     * @return 快讯
     */
    public List<ShortNews> getShortNews() {
        return shortNews;
    }

    /**
     * @return 精选栏
     */
    public List<ChoiceSection> getArticleBanners() {
        return articleBanners;
    }

    /**
     * @return  新闻流
     */
    public List<NewsItem> getInternalNews() {
        return internalNews;
    }
}
