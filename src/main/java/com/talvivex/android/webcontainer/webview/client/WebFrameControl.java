/*
 * Operations a web frame exposes for navigation, script evaluation, lifecycle, and bookkeeping of
 * view tags, alias, data, and parent and child ids.
 */
package com.talvivex.android.webcontainer.webview.client;

import android.content.Intent;

import java.util.Set;

public interface WebFrameControl {
    Set<String> getVisibleViewTags();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void addVisibleViewTag(String name);

    void reload(boolean b);

    String getAlias();

    void clearVisibleViewTags();

    void removeVisibleViewTag(String viewTag);

    void setAlias(String alias);

    void clearHiddenViewTags();

    void setData(String data);

    String getData();

    void addHiddenViewTag(String viewTag);

    Set<String> getHiddenViewTags();

    void removeHiddenViewTag(String viewTag);

    /**
     * In WebFrameController, only this call records the URL used by getCurrentUrl and resolveUrl.
     */
    void loadUrl(String url);

    boolean canGoBack();

    void loadHtml(String htmlStr);

    boolean canGoForward();

    void goBack();

    String resolveUrl(String path);

    void goForward();

    void evaluateScript(String javascript);

    void resetView();

    /**
     * Only marks the history for clearing; applyPendingHistoryClear does the clearing later, once
     * per request.
     */
    void requestHistoryClear();

    void applyPendingHistoryClear();

    void stopLoading();

    String getPageTitle();

    String getCurrentUrl();

    void pauseView();

    void resumeView();

    void destroyView();

    void addChildId(String id);

    Set<String> childIds();

    void setParentId(String id);

    String parentId();

}
