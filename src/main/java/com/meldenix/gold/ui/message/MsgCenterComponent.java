/*
 * Dagger-style component for the message screens: it gives MsgCenterActivity a presenter, and
 * gives MsgListActivity a list presenter plus the plugin manager and OpenPageBuilder. Its only
 * state is the AppComponent and a DoubleCheck-wrapped UserSession provider created once in
 * initialize, so every presenter built by one component shares the same UserSession. Repositories
 * and presenters are rebuilt on each injection, and each repository gets the local data source and
 * message helper from AppComponent. Builder.build requires appComponent and creates a default
 * MessageModule if none is set.
 */
package com.meldenix.gold.ui.message;

import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.di.component.AppComponent;
import com.meldenix.gold.ui.message.list.MsgListActivity;
import com.meldenix.gold.ui.message.list.MsgListPresenter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MsgCenterComponent implements MessageInjector {

    private AppComponent appComponent;

    /**
     * Wrapped in DoubleCheck, so every get() on this component returns the first UserSession
     * created.
     */
    private Provider<UserSession> userSessionProvider;

    private MsgCenterComponent(Builder builder) {
        initialize(builder);
    }

    public static MsgCenterComponent.Builder builder() {
        return new MsgCenterComponent.Builder();
    }

    /**
     * A new repository on each call, so the center presenter and the list presenter never share
     * one.
     */
    private MessageRepository buildRepository() {
        return injectMessageRepository(MessageRepositoryFactory.newInstance());
    }

    private MsgCenterPresenterImpl buildPresenter() {
        // Repository first, then the shared session; the session comes from the memoized provider.
        return new MsgCenterPresenterImpl(buildRepository(), userSessionProvider.get());
    }

    private com.meldenix.gold.ui.message.list.MsgListPresenter buildListPresenter() {
        return injectMsgListPresenter(MsgListPresenter_Factory.newInstance());
    }

    private void initialize(final MsgCenterComponent.Builder builder) {
        this.appComponent = builder.appComponent;

        // The MessageModule supplies the login-state checker; DoubleCheck ensures the factory runs
        // at most once for this component.
        this.userSessionProvider = DoubleCheck.provider(
                MessageModuleLoginStateCheckerFactory.create(builder.messageModule));
    }

    @Override
    public void injectMsgCenterActivity(MsgCenterActivity activity) {
        // only inject presenter
        injectMsgCenterActivityMembers(activity);

    }

    @Override
    public void injectMsgListActivity(MsgListActivity activity) {
        injectMsgListActivityMembers(activity);
    }


    private MessageRepository injectMessageRepository(MessageRepository instance) {

        // A null from AppComponent fails here with this message, rather than later inside the
        // repository.
        MessageRepositoryInjector.injectPreferencesHelper(
                instance,
                Preconditions.checkNotNull(
                        appComponent.getLocalDataSource(), "Cannot return null from a non-@Nullable component method"));
        MessageRepositoryInjector.injectMessageHelper(
                instance,
                Preconditions.checkNotNull(
                        appComponent.getMessageHelper(), "Cannot return null from a non-@Nullable component method"));

        return instance;
    }

    private MsgCenterActivity injectMsgCenterActivityMembers(MsgCenterActivity instance) {

        MsgCenterActivityInjector.injectPresenter(instance, buildPresenter());

        return instance;
    }

    private com.meldenix.gold.ui.message.list.MsgListPresenter injectMsgListPresenter(com.meldenix.gold.ui.message.list.MsgListPresenter instance) {

        // The list presenter gets its own repository but the same UserSession as the center
        // presenter.
        com.meldenix.gold.ui.message.list.MsgListPresenter_MembersInjector.injectRepository(instance, buildRepository());
        com.meldenix.gold.ui.message.list.MsgListPresenter_MembersInjector.injectLoginStateChecker(
                instance,
                userSessionProvider.get()
        );

        return instance;
    }

    private MsgListActivity injectMsgListActivityMembers(MsgListActivity instance) {

        com.meldenix.gold.ui.message.list.MsgListActivityMembersInjector.injectPresenter(instance, buildListPresenter());
        com.meldenix.gold.ui.message.list.MsgListActivityMembersInjector.injectPluginManager(
                instance,
                Preconditions.checkNotNull(
                        appComponent.getPluginManager(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );

        // injectDataManager receives AppComponent's OpenPageBuilder, checked for null like the
        // plugin manager above.
        com.meldenix.gold.ui.message.list.MsgListActivityMembersInjector.injectDataManager(
                instance,
                Preconditions.checkNotNull(
                        appComponent.getOpenPageBuilder(),
                        "Cannot return null from a non-@Nullable component method"
                )
        );

        return instance;
    }

    public static final class Builder {

        private MessageModule messageModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public MessageInjector build() {
            // A missing MessageModule is created with its no-argument constructor; only
            // appComponent is mandatory.
            if (this.messageModule == null) {
                this.messageModule = new MessageModule();
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new MsgCenterComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null immediately, so the check in build fires only when appComponent was
            // never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

    }

}
