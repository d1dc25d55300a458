/*
 * Static setters that write a LoginPresenter and a Gson instance into an AccountProfileActivity's
 * presenter and httpClient fields.
 */
package com.meltara.plugin.signin.ui.main;

public final class AccountProfileInjector {

    public static void injectHelper(AccountProfileActivity activity, LoginPresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectHttpClient(AccountProfileActivity activity, com.google.gson.Gson httpClient) {
        activity.httpClient = httpClient;
    }
}
