package com.meldenix.gold.ui.launch;

import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

/**
 * Launch screen contract: the presenter picks one of the two destinations that View exposes.
 */
public interface LaunchContract {

    interface View extends BaseView {

        void showWelcome();

        void showMain();

    }

    abstract class Presenter extends BasePresenter<View> {

    }

}
