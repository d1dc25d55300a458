package com.meldenix.gold.ui.message;

import com.meldenix.gold.ui.message.list.MsgListActivity;

public interface MessageInjector {
    void injectMsgCenterActivity(MsgCenterActivity activity);

    void injectMsgListActivity(MsgListActivity activity);
}
