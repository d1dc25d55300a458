/*
 * Declares an empty final class with no fields or methods.
 */
package com.meltara.plugin.transaction.data.model.common;

public final class Placeholder {
}
