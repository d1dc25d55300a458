package com.meldenix.gold.data.model;

import com.a.c.a.a_2;
import com.a.c.a.c_2;

import java.util.List;

public class HomeData {

    @c_2(a = "banners")
    private List<Banner> events;
    @c_2(a = "newBanners")
    private List<Banner> newEvents;

    @a_2
    @c_2(a = "analyses")
    private List<Analysis> analyses;

    @c_2(a = "internalNews")
    private List<InternalNews> newsList;
    @c_2(a = "newInternalNews")
    private List<InternalNews> internalNewsList;

    @c_2(a = "systemMessages")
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
