/*
 * Field setters that MessageHelperFactory calls after construction; each assigns one public field
 * of the given helper, and a null instance throws NullPointerException.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.data.local.database.MsgDatabaseHolder;

/**
 * Writes each dependency straight into a MessageHelper field. Null values are stored without any
 * check.
 */
public final class MessageHelperInjector {

  public static void setRetrofit(MessageHelper instance, retrofit2.Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void setDatabase(MessageHelper instance, MsgDatabaseHolder database) {
    instance.databaseManager = database;
  }

  public static void setGson(MessageHelper instance, com.google.gson.Gson gson) {
    instance.gson = gson;
  }
}
