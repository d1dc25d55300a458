/*
 * Loads the valid coupon list for a screen and reports progress, results and failures back to its
 * view. loadCoupons turns the loading indicator on and fetches coupons from the repository on the
 * io scheduler. It delivers them on the Android main thread to three inner handlers:
 * SuccessHandler shows each emitted list, CompleteHandler turns the indicator off, and
 * ErrorHandler turns it off and picks a network or a generic error. Every handler rechecks that a
 * view exists and is attached, because results arrive after loadCoupons has returned.
 * Subscriptions collect in one CompositeDisposable that detach clears.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.valid;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.data.model.Coupon;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CouponListPresenter extends CouponListContract.Presenter {
    private final CouponsRepository repository;
    private final NetworkChecker networkHelper;
    /**
     * Holds every subscription started by loadCoupons so detach can cancel them together. clear,
     * unlike dispose, leaves the container usable for later loads.
     */
    private final CompositeDisposable disposables;

    public CouponListPresenter(CouponsRepository repository, NetworkChecker networkHelper) {
        super();
        this.repository = repository;
        this.networkHelper = networkHelper;
        disposables = new CompositeDisposable();
    }

    public void detach() {
        disposables.clear();
    }

    public void loadCoupons() {
        CouponListContract.View couponView = getView();
        if (couponView != null && couponView.isAttached()) {
            couponView.showLoading(true);
        }

        // The fetch runs on the io thread, while every handler call lands on the main thread,
        // where the view methods are invoked.
        io.reactivex.Flowable validCoupons = this.repository.fetchNewCoupons()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Function1 onNext = new SuccessHandler();
        // RxKotlin's subscribeBy takes the error, complete and next callbacks in that order. The
        // loading indicator is hidden only on completion or on error, not when a list arrives.
        Disposable disposable = io.reactivex.rxkotlin.SubscribersKt.subscribeBy(validCoupons,
                (Function1) new ErrorHandler(), (Function0) new CompleteHandler(), onNext);
        disposables.add(disposable);
    }

    final class SuccessHandler extends Lambda implements Function1 {
        @Override
        public Object invoke(Object value) {
            handleCoupons((List) value);
            return Unit.INSTANCE;
        }

        public final void handleCoupons(List<Coupon> coupons) {
            CouponListContract.View couponView = getView();
            if (couponView != null && couponView.isAttached()) {
                couponView.showCoupons(coupons);
            }
        }

        SuccessHandler() {
            // The arity passed to Lambda matches Function1; CompleteHandler passes 0 for
            // Function0.
            super(1);
        }
    }

    final class ErrorHandler extends Lambda implements Function1 {
        @Override
        public Object invoke(Object value) {
            handleThrowable((Throwable) value);
            return Unit.INSTANCE;
        }

        public final void handleThrowable(Throwable it) {
            showLoadFailure();
        }

        ErrorHandler() {
            super(1);
        }
    }

    final class CompleteHandler extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            handleComplete();
            return Unit.INSTANCE;
        }

        public final void handleComplete() {
            CouponListContract.View couponView = getView();
            if (couponView != null && couponView.isAttached()) {
                couponView.showLoading(false);
            }
        }

        CompleteHandler() {
            super(0);
        }
    }

    /**
     * Runs only on error. Connectivity is checked at failure time: with no network the view shows
     * its network error, otherwise the generic load error.
     */
    private final void showLoadFailure() {
        if (isViewAttached()) {
            CouponListContract.View couponView = getView();
            if (couponView != null && couponView.isAttached()) {
                couponView.showLoading(false);
                if (!networkHelper.isNetworkAvailable()) {
                    couponView.showNetworkError();
                } else {
                    couponView.showLoadError();
                }
            }
        }
    }
}
