/*
 * Loads used coupons from the repository for the used-coupons page. The fetch runs on the IO
 * scheduler, and its callbacks run on the Android main thread. Emitted lists go to showCoupons,
 * completion hides the loading indicator, and an error hides it and reports a network or load
 * error based on connectivity. Each view call requires a non-null, active view, since results may
 * outlive the page. Subscriptions are held in a CompositeDisposable that dispose() clears.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.used;

import com.meldenix.gold.core.NetworkChecker;
import com.meldenix.gold.data.model.Coupon;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

/** Used coupons page presenter. */
public final class UsedCouponsPresenter extends UsedCouponsContract.Presenter {

  /**
   * Clearing keeps this container reusable for later loads.
   */
  private final CompositeDisposable disposables;

  private final CouponsRepository repository;

  private final NetworkChecker networkHelper;

  public UsedCouponsPresenter(final CouponsRepository repository,
                              final NetworkChecker networkHelper) {
    super();
    this.repository = repository;
    this.networkHelper = networkHelper;
    disposables = new CompositeDisposable();
  }

  public void dispose() {
    disposables.clear();
  }

  public void loadUsedCoupons() {
    UsedCouponsContract.View view = getView();
    if (view != null && view.isActive()) {
      view.showLoading(true);
    }

    // Work runs on the IO scheduler and results arrive on the main thread. Each list the Flowable
    // emits is shown in turn.
    io.reactivex.Flowable<List<Coupon>> single = repository.fetchUsedCoupons()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    // Arguments: on error, on complete, on next.
    Disposable disposable = SubscribersKt.subscribeBy(single, error -> {
      // On error, completion never fires, so loading is hidden and the error type is chosen here.
      UsedCouponsPresenter.this.retryAfterError();
      return Unit.INSTANCE;
    }, () -> {
      final UsedCouponsContract.View activeView
              = UsedCouponsPresenter.this.getView();
      // The view is looked up again because it may be gone or inactive by now.
      if (activeView != null && activeView.isActive()) {
        activeView.showLoading(false);
      }
      return Unit.INSTANCE;
    }, it -> {
      final UsedCouponsContract.View activeView
              = UsedCouponsPresenter.this.getView();
      if (activeView != null && activeView.isActive()) {
        activeView.showCoupons(it);
      }
      return Unit.INSTANCE;
    });
    // Earlier subscriptions are not cancelled, so repeated calls can deliver overlapping results
    // until cleared.
    disposables.add(disposable);
  }

  private void retryAfterError() {
    // The base class's attachment check comes before the null and active checks.
    if (super.isViewAttached()) {
      final UsedCouponsContract.View view =
              UsedCouponsPresenter.this.getView();
      if (view != null && view.isActive()) {
        view.showLoading(false);
        // For example, no connectivity leads to the network error, and a failure while online
        // leads to the load error.
        if (!networkHelper.isNetworkAvailable()) {
          view.showNetworkError();
        } else {
          view.showLoadError();
        }
      }
    }
  }
}
