/*
 * Shows the user's optional quote and information lists in two QuoteInformationView widgets, and
 * routes edit and add taps either to OptionEditActivity or OptionChoiceActivity or to a sign-in
 * flow, depending on LoginGate's token check. onCreate injects the TradeOptionPresenter through
 * TradeOptionComponent; onViewCreated attaches it and registers with EventBus, and onDestroyView
 * undoes both. Lifecycle callbacks drive the presenter: onStart loads categories, onResume or a
 * visible hint loads history, onPause saves both widgets' lists, and onStop clears the repository.
 * The presenter answers through the TradeOptionView callbacks, which switch between the ll_empty
 * and ll_list layouts and feed data to the widgets.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.OptionalInfo;
import com.meltara.plugin.transaction.data.model.OptionalItem;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.data.model.common.Placeholder;
import com.meltara.plugin.transaction.tradeinfo.LoginGate;
import com.meltara.plugin.transaction.ui.base.BaseFragment;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.choice.OptionChoiceActivity;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.edit.OptionEditActivity;
import com.meltara.plugin.transaction.ui.widget.QuoteInformationView;
import com.meldenix.gold.common.datafetch.model.FragmentInfo;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.common.util.Globals;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeOptionFragment extends BaseFragment implements TradeOptionContract.TradeOptionView {
    /**
     * Public so the injector can set it; it stays null until onCreate runs injection, and each
     * lifecycle use throws an uninitialized-property exception if injection never happened.
     */
    public TradeOptionPresenter presenter;
    /**
     * Last value passed to setUserVisibleHint; it gates history loading, quote refreshes and the
     * refresh event.
     */
    private boolean userVisible;
    /**
     * Set in onAttach and cleared in onDetach; used as the Intent context when opening the option
     * screens, so it is null outside attachment.
     */
    private Activity hostActivity;

    /**
     * Views cached by id for findCachedView; emptied in onDestroyView so a recreated view
     * hierarchy is looked up afresh.
     */
    private HashMap viewCache5;

    public static final TradeOptionFragment.Companion companion = new TradeOptionFragment.Companion((DefaultConstructorMarker)null);

    /**
     * Each request code takes the next value from the shared Globals seed, so it differs from
     * every other code drawn from that seed. With the seed at 5 and no other draw in between,
     * REQUEST_CODE_CHOICE is 6 and REQUEST_CODE_EDIT is 7.
     */
    private static final int REQUEST_CODE_CHOICE = Globals.requestCodeSeed.incrementAndGet();

    /**
     * newInstance and the request-code getters simply forward to the fragment's constructor and
     * static getters.
     */
    public static final class Companion {
        public final TradeOptionFragment newInstance() {
            return new TradeOptionFragment();
        }

        public final int getRequestCodeChoice() {
            return TradeOptionFragment.getRequestCodeChoice();
        }

        public final int getRequestCodeEdit() {
            return TradeOptionFragment.getRequestCodeEdit();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final int REQUEST_CODE_EDIT = Globals.requestCodeSeed.incrementAndGet();

    public static final int getRequestCodeChoice() {
        return REQUEST_CODE_CHOICE;
    }

    public static final int getRequestCodeEdit() {
        return REQUEST_CODE_EDIT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated and the later lifecycle methods read
        // presenter; the component is rebuilt from the application's AppComponent each time the
        // fragment is created.
        TradeOptionComponent.Builder builder = TradeOptionComponent.builder();
        TransactionApplication.Companion applicationCompanion = TransactionApplication.Companion;
        Context context = this.getContext();
        // getContext() returns null when the fragment is not attached; in that case this throws a
        // NullPointerException.
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context!!.applicationContext");
        builder.appComponent(applicationCompanion.getInstance(applicationContext).getComponent()).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return this.getInflater().inflate(R.layout.fragment_trade_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // findCachedView depends on getView(), which is set by the time onViewCreated runs; before
        // that point every lookup would return null.
        this.bindClickListeners();
        TradeOptionPresenter optionPresenter = this.presenter;
        if (optionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        optionPresenter.attachView((BaseView)this);
        // Paired with unregister in onDestroyView; EventBus throws when the same subscriber
        // registers twice, so these two calls must stay in matching callbacks.
        EventBus.getDefault().register(this);
        ((NestedScrollView)this.findCachedView(R.id.nsv)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ((QuoteInformationView)TradeOptionFragment.this.findCachedView(R.id.quote_information_one)).setStopScrolled(false);
                ((QuoteInformationView)TradeOptionFragment.this.findCachedView(R.id.quote_information_two)).setStopScrolled(false);
                ((QuoteInformationView)TradeOptionFragment.this.findCachedView(R.id.quote_information_one)).clearAdapter();
                ((QuoteInformationView)TradeOptionFragment.this.findCachedView(R.id.quote_information_two)).clearAdapter();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // History loads only when the fragment is both resumed and visible. This branch covers a
        // visible hint that arrives after onResume, and onResume covers a hint that arrives first:
        // a true hint while paused loads nothing here, and the load happens when onResume runs.
        if (this.isResumed() && this.userVisible) {
            TradeOptionPresenter optionPresenter = this.presenter;
            if (optionPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            optionPresenter.loadHistory();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.userVisible) {
            TradeOptionPresenter optionPresenter = this.presenter;
            if (optionPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            optionPresenter.loadHistory();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostActivity = (Activity)null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TradeOptionPresenter optionPresenter = this.presenter;
        if (optionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Detaches the presenter, unregisters from EventBus and drops the cached views, undoing
        // what onViewCreated set up.
        optionPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
        this.clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        TradeOptionPresenter optionPresenter = this.presenter;
        if (optionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Categories load on every start and onStop clears the repository, so the two calls
        // bracket each started period.
        optionPresenter.loadCategories();
    }

    @Override
    public void onStop() {
        super.onStop();
        TradeOptionPresenter optionPresenter = this.presenter;
        if (optionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        optionPresenter.clearRepository();
    }

    /**
     * Binds three listeners: ll_edit leads to OptionEditActivity, while ll_add and btn_add both
     * lead to OptionChoiceActivity. Each one opens its screen directly when
     * LoginGate.isTokenEmpty() is true; otherwise it launches sign-in with the matching request
     * code, and onActivityResult turns that code into the same screen once the user is logged in.
     */
    private final void bindClickListeners() {
        LinearLayout layout = (LinearLayout)this.findCachedView(R.id.ll_edit);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // Reports the click to the Sensors analytics helper before any navigation.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (LoginGate.instance.isTokenEmpty()) {
                    FragmentActivity activity = TradeOptionFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    Intent intent = new Intent(TradeOptionFragment.this.getHostActivity(), OptionEditActivity.class);
                    activity.startActivity(intent);
                } else {
                    // Sign-in is started from the host activity with the edit code;
                    // onActivityResult later opens OptionEditActivity for that code if the user is
                    // logged in.
                    LoginGate.instance.launchSignInForResult(TradeOptionFragment.this.getActivity(), TradeOptionFragment.companion.getRequestCodeEdit());
                }

            }
        });
        layout = (LinearLayout)this.findCachedView(R.id.ll_add);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (LoginGate.instance.isTokenEmpty()) {
                    FragmentActivity activity = TradeOptionFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    Intent intent = new Intent(TradeOptionFragment.this.getHostActivity(), OptionChoiceActivity.class);
                    activity.startActivity(intent);
                } else {
                    // Same flow with the choice code, which onActivityResult maps to
                    // OptionChoiceActivity.
                    LoginGate.instance.launchSignInForResult(TradeOptionFragment.this.getActivity(), TradeOptionFragment.companion.getRequestCodeChoice());
                }

            }
        });
        Button addButton = (Button)this.findCachedView(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (LoginGate.instance.isTokenEmpty()) {
                    FragmentActivity activity = TradeOptionFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    Intent intent = new Intent(TradeOptionFragment.this.getHostActivity(), OptionChoiceActivity.class);
                    activity.startActivity(intent);
                } else {
                    LoginGate.instance.launchSignInForResult(TradeOptionFragment.this.getActivity(), TradeOptionFragment.companion.getRequestCodeChoice());
                }

            }
        });
    }

    /**
     * Delivered on the main thread. It reloads settings only for a FragmentInfo tagged
     * tag_transaction, and only while this page is visible and the user is logged in; other tags,
     * hidden pages and logged-out users leave it doing nothing.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onRefreshOptional(FragmentInfo event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (Intrinsics.areEqual("tag_transaction", event.getFragmenTag()) && this.userVisible && LoginGate.instance.isLoggedIn()) {
            TradeOptionPresenter optionPresenter = this.presenter;
            if (optionPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            optionPresenter.loadSettings();
        }

    }
    /**
     * Flips the view mode of both widgets. The title row follows the second widget's new mode: it
     * is shown when toggleViewMode() returns 1 and hidden for any other value, the same rule
     * showOptionalLists applies to the stored switch.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onOptionalSwitchEvent(Placeholder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ((QuoteInformationView)this.findCachedView(R.id.quote_information_one)).toggleViewMode();
        if (((QuoteInformationView)this.findCachedView(R.id.quote_information_two)).toggleViewMode() == 1) {
            View titleView = this.findCachedView(R.id.include_optional_information_title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "include_optional_information_title");
            titleView.setVisibility(View.VISIBLE);
        } else {
            View titleView = this.findCachedView(R.id.include_optional_information_title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "include_optional_information_title");
            titleView.setVisibility(View.GONE);
        }

    }

    /**
     * When opList and marketOpList are both empty, shows ll_empty and hides ll_list. Otherwise it
     * shows the list and gives each widget an OptionalInfo: quote_information_one gets type quote
     * from opList, and quote_information_two gets type information from marketOpList.
     */
    @Override
    public void showOptionalLists(List<OptionalItem> items, List<OptionalItem> opList, List<OptionalItem> marketOpList) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(opList, "opList");
        Intrinsics.checkParameterIsNotNull(marketOpList, "marketOpList");
        OptionalInfo optionalInfo;
        if (marketOpList.isEmpty() && opList.isEmpty()) {
            LinearLayout layout = (LinearLayout)this.findCachedView(R.id.ll_empty);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_empty");
            layout.setVisibility(View.VISIBLE);
            layout = (LinearLayout)this.findCachedView(R.id.ll_list);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_list");
            layout.setVisibility(View.GONE);
        } else {
            LinearLayout layout = (LinearLayout)this.findCachedView(R.id.ll_empty);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_empty");
            layout.setVisibility(View.GONE);
            layout = (LinearLayout)this.findCachedView(R.id.ll_list);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_list");
            layout.setVisibility(View.VISIBLE);
            // A non-empty information list sets the widget's data and sets the title row's
            // visibility from the stored switch. An empty list instead gets an empty OptionalInfo
            // and an explicit setTitle, and the title row is left as it was.
            if (true ^ marketOpList.isEmpty()) {
                optionalInfo = new OptionalInfo();
                optionalInfo.setType("information");
                optionalInfo.setOptionals(marketOpList);
                ((QuoteInformationView)this.findCachedView(R.id.quote_information_two)).setData(optionalInfo);
                TransactionApplication.Companion applicationCompanion = TransactionApplication.Companion;
                Context context = this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }

                // Reads the switch through the application's AppComponent, not through the
                // presenter; a value of 1 shows include_optional_information_title and any other
                // value hides it.
                if (applicationCompanion.getInstance(context).getComponent().getLocalDataSource().getOptionalSwitch() == 1) {
                    View titleView = this.findCachedView(R.id.include_optional_information_title);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "include_optional_information_title");
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    View titleView = this.findCachedView(R.id.include_optional_information_title);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "include_optional_information_title");
                    titleView.setVisibility(View.GONE);
                }
            } else {
                optionalInfo = new OptionalInfo();
                optionalInfo.setType("information");
                optionalInfo.setOptionals(CollectionsKt.emptyList());
                ((QuoteInformationView)this.findCachedView(R.id.quote_information_two)).setData(optionalInfo);
                ((QuoteInformationView)this.findCachedView(R.id.quote_information_two)).setTitle("information");
            }

            // Same pattern for quote_information_one with type quote, with no title-row handling.
            if (true ^ opList.isEmpty()) {
                optionalInfo = new OptionalInfo();
                optionalInfo.setType("quote");
                optionalInfo.setOptionals(opList);
                ((QuoteInformationView)this.findCachedView(R.id.quote_information_one)).setData(optionalInfo);
            } else {
                optionalInfo = new OptionalInfo();
                optionalInfo.setType("quote");
                optionalInfo.setOptionals(CollectionsKt.emptyList());
                ((QuoteInformationView)this.findCachedView(R.id.quote_information_one)).setData(optionalInfo);
                ((QuoteInformationView)this.findCachedView(R.id.quote_information_one)).setTitle("quote");
            }
        }

    }

    @Override
    public void showQuotes(List<TradeQuote> items, List<TradeInformation> data) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Quote updates are dropped while the page is hidden; both widgets refresh from the same
        // TradeInformation list.
        if (this.userVisible) {
            ((QuoteInformationView)this.findCachedView(R.id.quote_information_one)).refreshData(data);
            ((QuoteInformationView)this.findCachedView(R.id.quote_information_two)).refreshData(data);
        }

    }

    /**
     * Logged in: keep the list shown and toast the message. Logged out:
     * show the empty layout with no toast.
     */
    @Override
    public void showMessage(int messageId) {
        if (LoginGate.instance.isLoggedIn()) {
            LinearLayout layout = (LinearLayout)this.findCachedView(R.id.ll_empty);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_empty");
            layout.setVisibility(View.GONE);
            layout = (LinearLayout)this.findCachedView(R.id.ll_list);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_list");
            layout.setVisibility(View.VISIBLE);
            // A null activity here throws a NullPointerException before the toast is shown.
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            Context applicationContext = activity.getApplicationContext();
            Toast.makeText(applicationContext, messageId, Toast.LENGTH_SHORT).show();
        } else {
            LinearLayout layout = (LinearLayout)this.findCachedView(R.id.ll_empty);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_empty");
            layout.setVisibility(View.VISIBLE);
            layout = (LinearLayout)this.findCachedView(R.id.ll_list);
            Intrinsics.checkExpressionValueIsNotNull(layout, "ll_list");
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the two codes used by the sign-in launches, and only when LoginGate now
        // reports a login; when the user is still logged out, nothing opens. The screen is started
        // from the fragment's activity, with hostActivity as the Intent context.
        if (requestCode == REQUEST_CODE_CHOICE && LoginGate.instance.isLoggedIn()) {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intent intent = new Intent(hostActivity, OptionChoiceActivity.class);
            activity.startActivity(intent);
        } else if (requestCode == REQUEST_CODE_EDIT && LoginGate.instance.isLoggedIn()) {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intent intent = new Intent(hostActivity, OptionEditActivity.class);
            activity.startActivity(intent);
        }

    }

    public final Activity getHostActivity() {
        return this.hostActivity;
    }

    @Override
    public void showDetail(ProductGroups data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    @Override
    public void onPause() {
        super.onPause();
        TradeOptionPresenter optionPresenter = this.presenter;
        if (optionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        // Hands both widgets' current lists to presenter.saveLists, the quote list first and the
        // information list second.
        if (optionPresenter != null) {
            List quoteData = ((QuoteInformationView)this.findCachedView(R.id.quote_information_one)).getData();
            List informationData = ((QuoteInformationView)this.findCachedView(R.id.quote_information_two)).getData();
            optionPresenter.saveLists(quoteData, informationData);
        }

    }

    /**
     * Returns the cached view for an id and looks it up in the root view on a miss. When getView()
     * is null, for example before onCreateView or after onDestroyView, it returns null without
     * caching anything. A lookup that finds nothing stores null, which counts as a miss on the
     * next call.
     */
    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }

        View view = (View)this.viewCache5.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return (View)null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache5.put(viewId, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache5 != null) {
            this.viewCache5.clear();
        }

    }
}
