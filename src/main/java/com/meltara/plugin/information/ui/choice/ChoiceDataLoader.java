/*
 * Thin helper that ChoiceFragment holds. load hands the fragment, as renderer, to
 * ChoicePresenter.bindView, and isNetworkConnected reads NetworkUtil to choose the error page.
 */
package com.meltara.plugin.information.ui.choice;

import com.meldenix.gold.common.util.NetworkUtil;

/**
 * What ChoiceFragment loads through: the presenter's cached-then-fresh feed, and the network state
 * that decides which error page to show.
 */
class ChoiceDataLoader {
    private final ChoicePresenter presenter;
    private final NetworkUtil networkUtil;

    ChoiceDataLoader(ChoicePresenter presenter, NetworkUtil networkUtil) {
        this.presenter = presenter;
        this.networkUtil = networkUtil;
    }

    void load(ChoicePresenter.ChoiceRenderer renderer) {
        // Every first load, swipe refresh and error retry in ChoiceFragment goes through this.
        presenter.bindView(renderer);
    }

    boolean isNetworkConnected() {
        return networkUtil.isNetworkConnected();
    }
}
