/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.meldenix.gold.data.model;

public final class EmptyModel {
}
