/*
 * One row of the list: the currency code shown, and whether it is chosen.
 */
package com.talvivex.android.libtc.list.currency.add;

import com.talvivex.android.libtc.list.adapter.ListItem;

class CurrencyItem extends ListItem {
    String name;
    boolean selected;
}
