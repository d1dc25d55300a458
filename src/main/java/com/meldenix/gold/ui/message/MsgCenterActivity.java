/*
 * Shows the message center with one row per conversation type, reloads on pull-to-refresh, marks
 * everything read from a header button, and opens a per-type list screen for results. onCreate
 * first binds views and wires the adapter, then builds MsgCenterComponent to inject the presenter,
 * and only after that attaches the view and loads messages. Every resume asks the presenter to
 * react to login changes. An OK result from the list screen marks that message type as read.
 */
package com.meldenix.gold.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.data.model.MsgSummary;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.ui.message.list.MsgListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MsgCenterActivity extends BaseActivity implements MsgCenterContract.View {
    // 消息中心
    public MsgCenterPresenterImpl presenter;

    /**
     * Created in setupViews and set on the RecyclerView; showConversations replaces its whole
     * contents on each call.
     */
    private MsgConversationAdapter adapter;

    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.list)
    public RecyclerView list;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;


    public static final Companion instanceCompanion = new Companion((DefaultConstructorMarker)null);

    /**
     * Lazily created map from view id to View, used by findViewCached; it stays null until the
     * first lookup.
     */
    private HashMap _$_findViewCache;


    public final MsgCenterPresenterImpl getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.msg_conversation_layout);
        // Binding must come before setupViews, which dereferences toolbar, list and refreshLayout.
        ButterKnife.bind((Activity)this);
        this.setupViews();
        MsgCenterComponent.Builder builder = MsgCenterComponent.builder();
        CMBGoldApplication application = CMBGoldApplication.from((Context)this);
        // Injection has to finish before attachView and loadMessages below, because presenter is
        // null until MsgCenterActivityInjector sets it.
        builder.appComponent(application.getComponent()).build().injectMsgCenterActivity(this);
        this.getPresenter().attachView(this);
        this.getPresenter().loadMessages();
        // tv_all_read is looked up through findViewCached, which works only after setContentView.
        this.setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so a login change
        // made elsewhere is picked up.
        this.getPresenter().onLoginStateChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the presenter from calling into an activity that is being
        // destroyed.
        this.getPresenter().detachView();
    }

    private final void setupViews() {
        this.setSupportActionBar(this.toolbar);
        adapter = new MsgConversationAdapter((Context)this);
        this.list.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this)));
        this.list.setAdapter((RecyclerView.Adapter)this.adapter);
        this.refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh reloads through the same presenter call as the initial load in
                // onCreate.
                MsgCenterActivity.this.getPresenter().loadMessages();
            }
        }));
        this.refreshLayout.setColorSchemeResources(R.color.cmb_gold);
        adapter.setOnItemClickListener(new Function1<MessageItem, Unit>() {
            @Override
            public Unit invoke(MessageItem item) {
                MsgCenterActivity.this.openMessageList(item);
                return Unit.INSTANCE;
            }
        });
    }

    private final void setupListeners() {
        ((TextView)this.findViewCached(R.id.tv_all_read)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MsgCenterActivity.this.getPresenter().markAllAsRead();
            }
        }));
    }

    @Override
    public void hideRefreshing() {
        // Both refresh toggles check the current state first, so repeated calls leave the spinner
        // unchanged.
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showRefreshing() {
        if (!this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(true);
        }

    }

    @Override
    public void showConversations(List<MsgSummary> conversations) {
        Collection<MessageItem> collection = new ArrayList<>();
        // Conversations whose type the factory does not recognise come back null and are skipped,
        // so types [0, 7, 4] give two rows.
        for (MsgSummary conversation : conversations) {
            MessageItem item = MessageItem.FACTORY.create((Context)this, conversation);
            if (item != null) {
                collection.add(item);
            }
        }

        List<MessageItem> items = (List<MessageItem>)collection;
        this.adapter.replaceItems((Collection)items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result code, or a request code other than 2 (the
        // list screen opened by openMessageList), is ignored.
        if (resultCode == -1) {
            if (requestCode != 2) {
                return;
            }

            if (data != null) {
                // A missing type extra falls back to -1, and that value is still passed to
                // markTypeAsRead.
                int type = data.getIntExtra("key_message_type", -1);
                this.getPresenter().markTypeAsRead(type);
            }
        }

    }

    private final void openMessageList(MessageItem item) {
        Intent intent = new Intent((Context)this, MsgListActivity.class);
        // Type 0 takes its title from the msg_type_trade resource instead of the item; every other
        // type uses the item's own getTitle().
        if (item.getType() == 0) {
            intent.putExtra("key_message_type", 0);
            intent.putExtra("key_title", this.getResources().getString(R.string.msg_type_trade));
        } else {
            intent.putExtra("key_message_type", item.getType());
            intent.putExtra("key_title", item.getTitle());
        }

        // Request code 2 is the value onActivityResult checks before marking a type as read.
        this.startActivityForResult(intent, 2);
    }

    public View findViewCached(int viewId) {
        // On a cache miss the result of findViewById is stored even when it is null, and a stored
        // null reads back as a miss, so an absent id is looked up again on every call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
