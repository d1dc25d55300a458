/*
 * Loads the repository's unused coupons for the inactivated page. The fetch runs on the IO
 * scheduler, and its results arrive on the Android main thread. Each emitted list goes to
 * showCoupons, completion hides the loading indicator, and an error hides it and shows a network
 * or load error depending on connectivity. Every view call first checks that the view is non-null
 * and active, because results can arrive after the page has gone. Subscriptions collect in one
 * CompositeDisposable, and dispose() clears it to stop pending callbacks.
 */
package com.meldenix.gold.ui.profile.coupon.coupons.inactivated;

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

/** Inactivated coupons page presenter. */
public final class InactivatedCouponsPresenter extends InactivatedCouponsContract.Presenter {

  /**
   * clear() disposes the held subscriptions but leaves the container usable for later loads.
   */
  private final CompositeDisposable disposables;

  private final CouponsRepository repository;

  private final NetworkChecker networkHelper;

  public InactivatedCouponsPresenter(final CouponsRepository repository,
                              final NetworkChecker networkHelper) {
    super();
    this.repository = repository;
    this.networkHelper = networkHelper;
    disposables = new CompositeDisposable();
  }

  public void dispose() {
    // clear rather than dispose, so a later loadInactivatedCoupons still has its subscription
    // tracked and cancellable.
    disposables.clear();
  }

  public void loadInactivatedCoupons() {
    InactivatedCouponsContract.View view = getView();
    if (view != null && view.isActive()) {
      view.showLoading(true);
    }

    // subscribeOn moves the fetch off the main thread, and observeOn brings callbacks back so they
    // may touch views. A Flowable can emit more than once, and each list reaches showCoupons.
    io.reactivex.Flowable<List<Coupon>> single = repository.fetchUnusedCoupons()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    // Arguments: on error, on complete, on next.
    Disposable disposable = SubscribersKt.subscribeBy(single, error -> {
      // An error ends the stream, so the completion callback never runs and the loading indicator
      // must be hidden on this path.
      InactivatedCouponsPresenter.this.retryAfterError();
      // These Kotlin lambdas must return Unit.
      return Unit.INSTANCE;
    }, () -> {
      final InactivatedCouponsContract.View activeView
              = InactivatedCouponsPresenter.this.getView();
      // The view is fetched again because it may have detached or become inactive since the load
      // started.
      if (activeView != null && activeView.isActive()) {
        activeView.showLoading(false);
      }
      return Unit.INSTANCE;
    }, it -> {
      final InactivatedCouponsContract.View activeView
              = InactivatedCouponsPresenter.this.getView();
      if (activeView != null && activeView.isActive()) {
        activeView.showCoupons(it);
      }
      return Unit.INSTANCE;
    });
    // Each call adds a new subscription without cancelling earlier ones, so overlapping loads all
    // deliver until they finish or are cleared.
    disposables.add(disposable);
  }

  private void retryAfterError() {
    // The base class's attachment check runs before the null and active checks.
    if (super.isViewAttached()) {
      final InactivatedCouponsContract.View view =
              InactivatedCouponsPresenter.this.getView();
      if (view != null && view.isActive()) {
        view.showLoading(false);
        // For example, with no connectivity the page shows the network error, while a failure with
        // the network up shows the generic load error.
        if (!networkHelper.isNetworkAvailable()) {
          view.showNetworkError();
        } else {
          view.showLoadError();
        }
      }
    }
  }
}
