/*
 * Declares the callbacks through which the information screen receives grouped quotes, category
 * price lists and the end of loading.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.information;

import com.meltara.plugin.transaction.data.model.IndexGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;

import java.util.List;

public interface InformationContract {

	interface InformationView {

		boolean isActive();

		void showData(IndexGroups newData);

		void showCategories(List<TradeInformation> list);

		void hideLoading();
	}

}
