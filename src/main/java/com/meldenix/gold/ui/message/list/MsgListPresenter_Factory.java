/*
 * Builds MsgListPresenter instances for the dependency graph. createInstance constructs a
 * presenter, then injects repository and loginStateChecker, asking each provider anew on every
 * call. newInstance returns a presenter with neither field set, so its loads throw until both are
 * injected.
 */
package com.meldenix.gold.ui.message.list;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.ui.message.MessageRepository;

public final class MsgListPresenter_Factory implements Factory {
    private Provider<MessageRepository> repositoryProvider;
    private Provider<UserSession> loginStateCheckerProvider;

    public MsgListPresenter_Factory(Provider<MessageRepository> repositoryProvider, Provider<UserSession> loginStateCheckerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.loginStateCheckerProvider = loginStateCheckerProvider;
    }

    @Override
    public Object get() {
        return createInstance();
    }

    public MsgListPresenter createInstance() {
        MsgListPresenter msgListPresenter = new MsgListPresenter();
        // Both injections are plain field writes, so their order does not matter.
        MsgListPresenter_MembersInjector.injectRepository(msgListPresenter, (MessageRepository) this.repositoryProvider.get());
        MsgListPresenter_MembersInjector.injectLoginStateChecker(msgListPresenter, (UserSession) this.loginStateCheckerProvider.get());
        return msgListPresenter;
    }

    public static MsgListPresenter newInstance() {
        return new MsgListPresenter();
    }
}
