/*
 * Pairs the view callbacks that the option presenter drives with an abstract presenter base typed
 * to that view. TradeOptionFragment implements TradeOptionView and shows quotes, optional lists,
 * message ids and group details, and handles the no-data case.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option;

import com.meltara.plugin.transaction.data.model.OptionalItem;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.common.ui.base.BaseView;

import java.util.List;

public interface TradeOptionContract {
    public interface TradeOptionView extends BaseView {
        void showQuotes(List<TradeQuote> items, List<TradeInformation> data);

        void showOptionalLists(List<OptionalItem> items, List<OptionalItem> opList, List<OptionalItem> marketOpList);

        /**
         * Takes a string resource id, which the fragment passes to a Toast.
         */
        void showMessage(int messageId);

        void showDetail(ProductGroups data);

        void onNoData();
    }

    public abstract static class TradeOptionPresenterBase extends BasePresenter<TradeOptionView> {
    }
}
