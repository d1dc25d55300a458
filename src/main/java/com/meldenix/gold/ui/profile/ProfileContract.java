/*
 * Pairs the profile view callbacks with an abstract presenter typed to that view. ProfilePresenter
 * extends the presenter and calls showAccount or showError.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;
import com.meldenix.gold.data.model.AccountInfo;

public interface ProfileContract {

    interface ProfileContractView extends BaseView {

        void showError();

        void showAccount(AccountInfo accountState);
    }


    abstract class ProfileContractPresenter extends BasePresenter<ProfileContractView> {

    }
}
