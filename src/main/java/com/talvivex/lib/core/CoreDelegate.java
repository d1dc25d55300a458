package com.talvivex.lib.core;

/**
 * Base of the container's delegate contracts (com.talvivex.contract).
 */
public interface CoreDelegate {
}
