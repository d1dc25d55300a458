/*
 * Contract between the message list screen and its presenter. The presenter must offer loadMore.
 * The view must accept a full list, an appended page, one new message, a clear and an empty-state
 * flag. hasMore tells the view whether further pages may exist.
 */
package com.meldenix.gold.ui.message.list;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.local.database.MsgEntity;

import java.util.List;

public interface MsgListContract {

    public static abstract class Presenter extends BasePresenter<View> {
        public abstract void loadMore();
    }

    public interface View extends BaseView {
        void addMessage(MsgEntity msgEntity);

        void appendMessages(List<? extends MsgEntity> list, boolean hasMore);

        void clear();

        void setMessages(List<? extends MsgEntity> list, boolean hasMore);

        void showEmpty(boolean empty);
    }
}
