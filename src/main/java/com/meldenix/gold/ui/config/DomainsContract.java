/*
 * Defines the presenter base type and the view callbacks that DomainsPresenter drives and
 * DomainsActivity implements.
 */
package com.meldenix.gold.ui.config;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

public interface DomainsContract {
  abstract class Presenter extends BasePresenter<View> {
  }

  interface View extends BaseView {

    void showToast(String message);
    void showLoading();
    void hideLoading();
    void navigateToWelcome();
    void navigateToMain();
  }
}
