/*
 * Binds MsgListActivity's list, toolbar and noContent fields to views found under a given root,
 * and clears them again. The constructor does the binding. unbind may run once for each binding; a
 * second call throws.
 */
package com.meldenix.gold.ui.message.list;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public final class MsgListActivity_ViewBinding implements Unbinder {
    private MsgListActivity target;

    @UiThread
    public MsgListActivity_ViewBinding(MsgListActivity msgListActivity, View view) {
        this.target = msgListActivity;
        // findRequiredViewAsType fails when the id is absent from the root or is of another type;
        // the quoted text names the field in that error.
        msgListActivity.list = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        msgListActivity.toolbar = (Toolbar) Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        msgListActivity.noContent = Utils.findRequiredView(view, R.id.no_content, "field 'noContent'");
    }

    @Override
    public void unbind() {
        MsgListActivity msgListActivity = this.target;
        if (msgListActivity != null) {
            // Clearing target first means a repeated unbind skips this branch and reaches the
            // exception below.
            this.target = null;
            msgListActivity.list = null;
            msgListActivity.toolbar = null;
            msgListActivity.noContent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
