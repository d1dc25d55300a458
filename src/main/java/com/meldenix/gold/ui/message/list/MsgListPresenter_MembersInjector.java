/*
 * Static setters for the presenter's repository and loginStateChecker fields;
 * MsgListPresenter_Factory.createInstance calls both right after construction.
 */
package com.meldenix.gold.ui.message.list;

import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.ui.message.MessageRepository;

public final class MsgListPresenter_MembersInjector {
    public static void injectRepository(MsgListPresenter msgListPresenter, MessageRepository messageRepository) {
        msgListPresenter.repository = messageRepository;
    }

    public static void injectLoginStateChecker(MsgListPresenter msgListPresenter, UserSession userSession) {
        msgListPresenter.loginStateChecker = userSession;
    }
}
