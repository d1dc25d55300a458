/*
 * Holds the Gson model of the home screen response as six lists, each filled from its own JSON
 * key. Several field names differ from their keys: events comes from "banners", newsList from
 * "internalNews" and internalNewsList from "newInternalNews". A key missing from the JSON leaves
 * its list null, so readers must check for null.
 */
package com.meldenix.gold.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {

    /**
     * "banners" and "newBanners" arrive as separate lists of the same Banner type and are never
     * merged here.
     */
    @SerializedName(value = "banners")
    private List<Banner> events;
    @SerializedName(value = "newBanners")
    private List<Banner> newEvents;

    @Expose
    @SerializedName(value = "analyses")
    private List<Analysis> analyses;

    /**
     * newsList and internalNewsList both hold InternalNews items but come from different keys, so
     * the getter names do not show which key a list came from.
     */
    @SerializedName(value = "internalNews")
    private List<InternalNews> newsList;
    @SerializedName(value = "newInternalNews")
    private List<InternalNews> internalNewsList;

    /**
     * Items are MessageItem objects from the "systemMessages" key, stored as they arrive.
     */
    @SerializedName(value = "systemMessages")
    private List<MessageItem> systemMessages;

    public List<InternalNews> getNewsList() {
        return newsList;
    }

    public List<Banner> getNewEvents() {
        return newEvents;
    }

    public List<InternalNews> getInternalNewsList() {
        return internalNewsList;
    }

    public void setNewEvents(List<Banner> newEvents) {
        this.newEvents = newEvents;
    }

    public void setInternalNewsList(List<InternalNews> internalNewsList) {
        this.internalNewsList = internalNewsList;
    }

    public void setNewsList(List<InternalNews> newsList) {
        this.newsList = newsList;
    }

    public List<Banner> getEvents() {
        return events;
    }

    public void setEvents(List<Banner> events) {
        this.events = events;
    }

    public List<Analysis> getAnalyses() {
        return analyses;
    }

    public void setAnalyses(List<Analysis> analyses) {
        this.analyses = analyses;
    }

    public List<MessageItem> getSystemMessages() {
        return systemMessages;
    }

    public void setSystemMessages(List<MessageItem> systemMessages) {
        this.systemMessages = systemMessages;
    }
}
