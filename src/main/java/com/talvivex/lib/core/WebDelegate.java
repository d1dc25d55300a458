package com.talvivex.lib.core;

/**
 * Web side of the container's delegate contracts (com.talvivex.contract).
 */
public interface WebDelegate {
}
