/*
 * Builds the KeywordApi implementation from a caller-supplied Retrofit instance.
 */
package com.meltara.plugin.information.data.api;

import retrofit2.Retrofit;

public abstract class ApiFactory {

  public static KeywordApi createKeywordApi(Retrofit retrofit) {
    return retrofit.create(KeywordApi.class);
  }

}
