/*
 * Empty base type used as the bound for adapter item classes.
 */
package com.talvivex.android.libtc.list.adapter;

public class ListItem {

}
