package com.talvivex.android.libtc.network.filter;

/**
 * Base interface for result filters
 *
 */
public interface ResultFilter {
}
