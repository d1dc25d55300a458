/*
 * Keeps a few integer settings in one app-private SharedPreferences file. Each getter falls back
 * to 0 when its key has never been written, and each setter writes one key through apply().
 */
package com.meltara.plugin.transaction.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PluginPreferences {

   /**
    * Name of the SharedPreferences file that every instance opens; the static block assigns this
    * same value again.
    */
   private static String prefFileName = "cmb_transaction_plugin_pref_file";


   public static final Companion Companion = new Companion(null);


   /**
    * Opened once in the constructor and used by every getter and setter, so instances built from
    * any Context of the app read and write the same file.
    */
   private final SharedPreferences prefs;

   public final int getMetalIncreaseOrder(){
      SharedPreferences preferences = this.prefs;
      // The default 0 is returned both when the key is absent and when 0 was stored, so a caller
      // cannot tell the two apart.
      return preferences.getInt("metal_increase_order", 0);
   }

   public final void setMetalIncreaseOrder(int value){
      Editor editor = this.prefs.edit();
      // apply() updates the in-memory map at once and writes to disk in the background, so a
      // getter called right after already sees the new value.
      editor.putInt("metal_increase_order", value).apply();
   }

   public final int getForexIncreaseOrder(){
      SharedPreferences preferences = this.prefs;
      return preferences.getInt("forex_increase_order", 0);
   }

   public final void setForexIncreaseOrder(int value){
      Editor editor = this.prefs.edit();
      editor.putInt("forex_increase_order", value).apply();
   }

   public final int getFexIncreaseOrder(){
      SharedPreferences preferences = this.prefs;
      return preferences.getInt("fex_increase_order", 0);
   }

   public final void setFexIncreaseOrder(int value){
      Editor editor = this.prefs.edit();
      editor.putInt("fex_increase_order", value).apply();
   }

   public final int getOptionalIncreaseOrder(){
      SharedPreferences preferences = this.prefs;
      return preferences.getInt("optional_increase_order", 0);
   }

   public final void setOptionalSwitch(int value){
      Editor editor = this.prefs.edit();
      editor.putInt("optional_switch", value).apply();
   }

   public final int getOptionalSwitch(){
      SharedPreferences preferences = this.prefs;
      return preferences.getInt("optional_switch", 0);
   }

   public PluginPreferences(Context context){
      super();
      // Mode 0 is Context.MODE_PRIVATE, so only this app can read or write the file.
      SharedPreferences sharedPreferences = context.getSharedPreferences(prefFileName, 0);
      this.prefs = sharedPreferences;
   }

   static {
      prefFileName = "cmb_transaction_plugin_pref_file";
   }

   public  static final class Companion {
      private Companion(){
      }

      // Synthetic constructor used by the companion's static initialization.
      public Companion(DefaultConstructorMarker marker){
         this();
      }

   }
}
