/*
 * Screen contract for displaying an AccountInfo, plus a loading indicator that can be shown and
 * hidden.
 */
package com.meldenix.gold.ui.home.account;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.AccountInfo;

public interface AccountView extends BaseView {

    void showAccount(AccountInfo info);

    void showLoading();

    void hideLoading();

}
