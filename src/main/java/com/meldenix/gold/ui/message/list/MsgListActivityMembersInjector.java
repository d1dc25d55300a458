/*
 * Static setters that write MsgListActivity's presenter, pluginManager and talvivexHelper fields
 * directly, one field per call; nothing is checked for null, and a second call overwrites the
 * earlier value.
 */
package com.meldenix.gold.ui.message.list;

import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.plugin.CMBPluginManager;

public final class MsgListActivityMembersInjector {
    public static void injectPresenter(MsgListActivity msgListActivity, MsgListPresenter msgListPresenter) {
        msgListActivity.presenter = msgListPresenter;
    }

    public static void injectPluginManager(MsgListActivity msgListActivity, CMBPluginManager cMBPluginManager) {
        msgListActivity.pluginManager = cMBPluginManager;
    }

    /**
     * Despite its name, this assigns talvivexHelper.
     */
    public static void injectDataManager(MsgListActivity msgListActivity, OpenPageBuilder openPageBuilder) {
        msgListActivity.talvivexHelper = openPageBuilder;
    }
}
