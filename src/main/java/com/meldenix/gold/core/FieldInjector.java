package com.meldenix.gold.core;

import com.meldenix.gold.data.local.database.MsgDatabaseHolder;

/**
 * Writes each dependency straight into a MessageHelper field. Null values are stored without any
 * check.
 */
public final class FieldInjector {

  public static void setAccountSummary(MessageHelper instance, retrofit2.Retrofit accountSummary) {
    instance.retrofit = accountSummary;
  }

  public static void setDatabase(MessageHelper instance, MsgDatabaseHolder database) {
    instance.databaseManager = database;
  }

  public static void setApiClient(MessageHelper instance, com.google.gson.Gson apiClient) {
    instance.gson = apiClient;
  }
}
