/*
 * Calls the presenter makes on its screen: load a URL, share a link, or report a failed share or a
 * network error.
 */
package com.meldenix.gold.view.webview.money;

import com.meldenix.gold.common.ui.base.BaseView;

/**
 * The god-of-wealth web page as MoneyPresenter drives it.
 */
public interface MoneyView extends BaseView {
    void loadUrl(String url);

    void shareLink(String link);

    void onShareFailed();

    void showNetworkError();
}
