/*
 * Presenter for the back-online-time screen. It saves a chosen time through SettingRepository and
 * reports the saved value to the attached view. It also closes the view when UserSession reports a
 * change to logged out. Both paths check isViewAttached, so calls that arrive after detachView
 * leave the view alone.
 */
package com.meldenix.gold.ui.profile.setting.backonlinetime;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.ui.profile.setting.SettingRepository;

public class BackOnlineTimePresenter extends BasePresenter<BackOnlineTimeView> {
  private SettingRepository settingRepository;
  private UserSession loginStateManager;

  BackOnlineTimePresenter(SettingRepository settingRepository, UserSession loginStateManager) {
    this.settingRepository = settingRepository;
    this.loginStateManager = loginStateManager;
  }

  public void checkLogoutState() {
    // Only a change to logged out closes the page; any other UserChangeType is ignored.
    if (loginStateManager.checkUserChange() == UserSession.UserChangeType.TO_LOGOUT) {
      if (isViewAttached()) {
        getView().closePage();
      }
    }
  }

  /** 保存时间View的时间功能 */
  void saveBackTime(int time) {
    // The view gets the value the Flowable emits, not the requested time. Errors go to
    // ExceptionUtil and leave the view unchanged.
    settingRepository
        .setBackOnlineTime(time)
        .compose(RxSchedulers.applyFlowableSchedulers())
        .subscribe(
            savedTime -> {
              if (isViewAttached()) {
                getView().onBackTimeSelected(savedTime);
              }
            },
            ExceptionUtil::handleException);
  }
}
