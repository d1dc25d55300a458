/*
 * Pairs the message center view, which toggles the refresh spinner and renders a conversation
 * list, with an abstract presenter base bound to that view type.
 */
package com.meldenix.gold.ui.message;

import java.util.List;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.MsgSummary;

public interface MsgCenterContract {
    abstract class Presenter extends BasePresenter<MsgCenterContract.View> {

    }

    interface View extends BaseView {
        void hideRefreshing();

        void showRefreshing();

        void showConversations(List<MsgSummary> list);
    }

}
