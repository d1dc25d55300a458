/*
 * Pairs the quotes view, which shows a list of trade quotes or an error given as a string resource
 * id, with an abstract presenter base bound to that view type.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

import java.util.List;

public interface TradeContract {
    interface TradeView extends BaseView {
        void showQuotes(List<TradeQuote> list);

        void showErrorMessage(int resId);
    }
    abstract class Presenter extends BasePresenter<TradeView> {
    }
}
