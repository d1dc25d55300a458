/*
 * Declares an empty final class with no fields or methods.
 */
package com.meltara.plugin.signin.model;

public final class SignInModels {}
