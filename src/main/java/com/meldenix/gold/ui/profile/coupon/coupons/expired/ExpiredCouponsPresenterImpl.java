/*
 * Loads expired coupons for an ExpiredCouponsView. loadCoupons shows the loading state and
 * subscribes to the repository's expired stream on the io scheduler. Results come back on the
 * Android main thread and go to one of three inner handlers. Every view call first checks that the
 * view exists and is active, so results arriving after the view stops are dropped. Subscriptions
 * collect in a CompositeDisposable until dispose clears them.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.expired;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.data.model.Coupon;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;
import com.meldenix.gold.ui.profile.coupon.coupons.expired.ExpiredCouponsContract.ExpiredCouponsPresenter;
import com.meldenix.gold.ui.profile.coupon.coupons.expired.ExpiredCouponsContract.ExpiredCouponsView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExpiredCouponsPresenterImpl extends ExpiredCouponsPresenter {
    private final CompositeDisposable disposables;
    private final NetworkChecker networkHelper;
    private final CouponsRepository repository;

    public ExpiredCouponsPresenterImpl(final CouponsRepository repository, final NetworkChecker networkHelper) {
        super();
        this.repository = repository;
        this.networkHelper = networkHelper;
        this.disposables = new CompositeDisposable();
    }

    public void dispose() {
        // clear, unlike dispose, leaves the container usable, so a later loadCoupons can still add
        // subscriptions.
        this.disposables.clear();
    }

    public void loadCoupons() {
        final ExpiredCouponsView view = this.getView();
        if (view != null && view.isActive()) {
            view.showLoading(true);
        }
        // subscribeOn moves the request off the main thread; observeOn brings every callback back
        // to it, where the view is touched.
        final io.reactivex.Flowable<List<Coupon>> coupons = this.repository.getExpiredCoupons().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        final LoadSuccessHandler loadSuccessHandler = new LoadSuccessHandler();
        final Function1<Throwable, Unit> loadErrorHandler = new LoadErrorHandler();
        final Function0<Unit> loadCompleteHandler = new LoadCompleteHandler();
        // subscribeBy takes the error, complete and next handlers in that order; loading is hidden
        // by completion or error, not by the list arriving.
        final Disposable subscription = SubscribersKt.subscribeBy(coupons, loadErrorHandler, loadCompleteHandler, loadSuccessHandler);
        // Kept so that dispose can cancel a request still in flight.
        this.disposables.add(subscription);
    }

    private final void showErrorState() {
        final ExpiredCouponsView view = this.getView();
        if (view != null && view.isActive()) {
            view.showLoading(false);
            // On failure the connection state picks the message: no network gives the network
            // error, anything else the general error.
            if (!this.networkHelper.isNetworkAvailable()) {
                view.showNetworkError();
            }
            else {
                view.showError();
            }
        }
    }

    /**
     * Runs for each emitted list and passes it to the view unchanged.
     */
    final class LoadSuccessHandler extends Lambda implements Function1 {
        @Override
        public Object invoke(final Object o) {
            deliverCoupons((List<Coupon>) o);
            return Unit.INSTANCE;
        }

        public final void deliverCoupons(final List<Coupon> list) {
            final ExpiredCouponsView view = ExpiredCouponsPresenterImpl.this.getView();
            if (view != null && view.isActive()) {
                view.showCoupons(list);
            }
        }

        LoadSuccessHandler() {
            // The value passed to Lambda is the arity: one parameter here.
            super(1);
        }
    }
    final class LoadCompleteHandler extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            onFinish();
            return Unit.INSTANCE;
        }

        public final void onFinish() {
            final ExpiredCouponsView view = ExpiredCouponsPresenterImpl.this.getView();
            if (view != null && view.isActive()) {
                view.showLoading(false);
            }
        }

        LoadCompleteHandler() {
            super(0);
        }
    }
    final class LoadErrorHandler extends Lambda implements Function1 {
        @Override
        public Object invoke(final Object o) {
            // Every stream error ends here, including a null list from the mapper; RxJava then
            // ends the stream without calling the complete handler.
            handleError((Throwable) o);
            return Unit.INSTANCE;
        }

        public final void handleError(final Throwable t) {
            ExpiredCouponsPresenterImpl.this.showErrorState();
        }

        LoadErrorHandler() {
            super(1);
        }
    }
}
