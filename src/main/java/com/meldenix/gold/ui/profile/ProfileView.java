/*
 * Callback contract for the profile screen. The account-state methods take the AccountInfo to
 * show, except showLogoutState and showLoginFailed, which take none. showTalvivexAccount takes a
 * string and the calling Activity instead.
 */
package com.meldenix.gold.ui.profile;

import android.app.Activity;

import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.AccountInfo;

/**
 * The profile tab's account card: one of the logged-out, account, unknown-account and
 * margin-account states, plus the red tips and the loading dialog.
 */
public interface ProfileView extends BaseView {

    void showLogoutState();

    void showAccount(AccountInfo info);

    void showUnknownAccount(AccountInfo info);

    void showOpenAccount(AccountInfo info);

    void showTalvivexAccount(String accountInfo, Activity activity);

    void showLoginFailed();

    void setMarginAccountFlag(boolean hasMarginAccount);

    void showLoading();

    void hideLoading();

    void showError();

    void showProfileImage(String imageHash, String content);

    void showMarginProfileImage(String imageHash, String content);

    void setHasReplies(boolean hasReplies);
}
