/*
 * Defines the contract for the exclusive screen: the view methods the presenter drives, plus an
 * abstract presenter base typed to that view through BasePresenter.
 */
package com.meltara.plugin.information.ui.exclusive;

import com.meltara.plugin.information.data.model.NewsDetail;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.view.errorcontainer.ErrorContainerView;

import java.util.List;

public interface ExclusiveContract {

    interface ExclusiveView extends ErrorContainerView {

        /**
         * hasMore tells the view whether further pages can be requested.
         */
        void showData(List<NewsDetail> data, boolean hasMore);

        void appendData(List<NewsDetail> data, boolean hasMore);

        void showLoading();

        void showRefreshing();

        void hideLoading();
    }

    abstract class ExclusivePresenterBase extends BasePresenter<ExclusiveView> {

    }
}
