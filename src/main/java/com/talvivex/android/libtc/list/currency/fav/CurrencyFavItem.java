/*
 * One list row: its currency code and whether it is checked for deletion.
 */
package com.talvivex.android.libtc.list.currency.fav;

import com.talvivex.android.libtc.list.adapter.ListItem;

class CurrencyFavItem extends ListItem {
    boolean checked;
    String currencyCode;
}
