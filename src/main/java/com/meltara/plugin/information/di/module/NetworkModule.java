package com.meltara.plugin.information.di.module;

import android.content.Context;

import c.x;

import com.a.c.e_2;
import com.meltara.plugin.information.BuildConfig;
import com.meltara.plugin.information.data.interceptor.HeaderInterceptor;
import com.meltara.plugin.information.data.interceptor.LoggingInterceptor;
import com.meltara.plugin.information.data.interceptor.ResponseInterceptor;

import e.n;

import java.util.concurrent.TimeUnit;

/**
 * The type Network module.
 */
public class NetworkModule {

  /**
   * Provide retrofit.
   *
   * @param okHttpClient the ok http client
   * @param gson         the gson
   * @return the retrofit
   */
  n provideRetrofit(x okHttpClient, e_2 gson) {
    // Only forwards to createRetrofit.
    return createRetrofit(okHttpClient, gson);
  }

  /**
   * Create ok http client ok http client.
   *
   * @param gson    the gson
   * @param context the context
   * @return the ok http client
   */
  x provideHttpClient(e_2 gson, Context context) {
    x.a_2 builder = new x.a_2();
    // Interceptors are added in this order: header, logging, response. ResponseInterceptor is the
    // only one that receives gson and context.
    builder.a(new HeaderInterceptor()).a(new LoggingInterceptor()).a(new ResponseInterceptor(gson, context));
    // The d setting gets 20 seconds; the b, a and c settings get 15 seconds each.
    return builder.d(20L, TimeUnit.SECONDS).b(15L, TimeUnit.SECONDS).a(15L, TimeUnit.SECONDS).c(15L, TimeUnit.SECONDS).a();
  }

  /**
   * Create retrofit.
   *
   * @param okHttpClient the ok http client
   * @param gson         the gson
   * @return the retrofit
   */
  private n createRetrofit(x okHttpClient, e_2 gson) {
    // ENDPOINT ends in a slash. Under standard relative URL resolution, "news" then resolves to
    // /api/news; without the slash it would resolve to /news.
    return new n.a_2().a(BuildConfig.ENDPOINT).a(okHttpClient).a(e.a.b.h.a()).a(e.b.a.a_2.a(gson)).a();
  }

}
