package com.meltara.plugin.transaction.ui.trade.mainpage;

import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

import java.util.List;

/**
 * QuotesView is the view side that ForexQuotesFragment implements and that its presenter reports quotes
 * to.
 */
public interface QuotesContract {

    public abstract class Presenter extends BasePresenter<QuotesView> {
    }

    public interface QuotesView extends BaseView {
        void showQuotes(List<TradeQuote> quotes);

        void showError(int stringRes);
    }
}
