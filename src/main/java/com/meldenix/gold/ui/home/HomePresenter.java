package com.meldenix.gold.ui.home;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.data.LoginEvent;
import com.meldenix.gold.data.LogoutEvent;
import com.meldenix.gold.data.ClearEvent;
import com.meldenix.gold.data.model.Analysis;
import com.meldenix.gold.data.model.Banner;
import com.meldenix.gold.data.model.InternalNews;
import com.meldenix.gold.data.model.MessageItem;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.push.PushManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home Presenter
 */
public class HomePresenter extends BasePresenter<HomeView>
        implements HomeDataLoader.HomeDataCallback {

    EventBusHelper eventBus;

    private HomeDataLoader loader;
    private NetworkChecker networkMonitor;

    MessageHelper messageRepository;

    PushManager pushManager;

    OpenPageBuilder accountManager;

    CMBPluginManager pluginManager;

    DataFetcher sessionManager;

    /**
     * Only the loader and the network checker come through the constructor. The other fields are
     * set afterwards by HomePresenterInjector and must be set before loadData runs.
     */
    HomePresenter(HomeDataLoader loader, NetworkChecker monitor) {
        this.loader = loader;
        this.networkMonitor = monitor;
    }

    /**
     * Clears any earlier loading indicator before showing the loading state. Results arrive
     * asynchronously through the HomeDataCallback methods, possibly twice per list: from cache and
     * from network.
     */
    void loadData() {
        getView().hideLoading();
        getView().showLoadingState();
        loader.loadAll(this);
        //获取未读消息是否有更新
        refreshUnreadCount();
        pushManager.syncPushRegistration();
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        com.meldenix.gold.data.EventBusHelper.INSTANCE.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        com.meldenix.gold.data.EventBusHelper.INSTANCE.unregister(this);
    }

    @Override
    public void onInternalNewsLoaded(List<InternalNews> news) {
        // Each callback checks isViewAttached because loads finish asynchronously and the view may
        // have detached in the meantime.
        if (isViewAttached()) {
            getView().showEmpty();
            getView().showLoading();
            for (int i = 0; i < news.size(); i++) {
                InternalNews item = news.get(i);
                // Null and empty image lists are treated alike and the position is shown. Any
                // image hides it.
                if (item.getImages() == null || item.getImages().size() == 0) {
                    getView().showPosition(item, i);
                } else {
                    getView().hidePosition(item, i);
                }
            }
        }
    }


    @Override
    public void onNoData() {
        if (isViewAttached()) {
            getView().showEmpty();
            // With no data, network availability picks the state: online shows content, offline
            // shows the empty state.
            if (networkMonitor.isNetworkAvailable()) {
                getView().showContentState();
            } else {
                getView().showEmptyState();
            }
        }
    }

    @Override
    public void onLoadFailed() {
        if (isViewAttached()) {
            getView().showEmpty();
            // An error message appears only when offline. An online failure only calls showEmpty.
            if (!networkMonitor.isNetworkAvailable()) {
                getView().showErrorCode(R.string.error_network_string);
            }
        }
    }

    @Override
    public void onSystemMessagesLoaded(List<MessageItem> messages) {
        if (isViewAttached()) {
            getView().showMarketItems(messages);
        }
    }

    @Override
    public void onNewEventsLoaded(List<Banner> events) {
        if (isViewAttached()) {
            getView().showEmpty();
            getView().showNews(events);
        }
    }

    @Override
    public void onAnalysesLoaded(List<Analysis> analyses) {
        if (isViewAttached()) {
            getView().showEmpty();
            getView().showQuotes(analyses);
        }
    }

    // When logged in, user log on shows loading.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Runs on the main thread, so the reload may update the view directly.
        loadData();
    }

    // When logged out, user log out shows loading.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnreadChanged(ClearEvent event) {
        refreshUnreadCount();
    }

    //设置未读消息数
    void refreshUnreadCount() {
        // The access token is tried first. The stored profile user id is the fallback when the
        // token is null or empty.
        String userId = AccountHelper.getUserId();
        if (userId == null || "".equals(userId)) {
            userId = CMBGoldApplication.get().getComponent().getLocalDataSource().getProfileUserId();
        }

        // When neither value is present, no request is made and the view is left unchanged.
        if (userId != null && !"".equals(userId)) {
            messageRepository.getUnreadCount(userId)
                    .compose(RxSchedulers.applyFlowableSchedulers())
                    .subscribe(itemCount -> {
                        if (isViewAttached()) {
                            // showProgress gets true for any count above zero and false for zero.
                            getView().showProgress(itemCount > 0);
                        }
                    }, ExceptionUtil::handleException);

        }
    }

}
