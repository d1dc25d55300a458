/*
 * Typed wrapper over one private SharedPreferences file. put and get choose the preference type
 * from the runtime class of the value or the default. A value must therefore be read back with a
 * default of the class it was written with. Doubles are held as floats.
 */
package com.talvivex.android.libtc.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class LocalStore {
    private SharedPreferences prefs;

    public LocalStore(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }
        // The file name is fixed, so every instance reads and writes the same data.
        prefs = context.getSharedPreferences("sdf9xl", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Changes are written asynchronously with apply. A null value stores int 0 under the key. A
     * value of any other class writes nothing, though the editor is still applied.
     */
    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.putInt(key, 0).apply();
            return;
        }
        final Class<?> clazz = value.getClass();
        if (clazz == Integer.class) {
            editor.putInt(key, (Integer) clazz.cast(value));
        } else if (clazz == Float.class) {
            editor.putFloat(key, (Float) clazz.cast(value));
        } else if (clazz == Double.class) {
            // Narrowed to float: 0.1 is stored as 0.1f and reads back as about 0.10000000149.
            editor.putFloat(key, ((Double) clazz.cast(value)).floatValue());
        } else if (clazz == Long.class) {
            editor.putLong(key, (Long) clazz.cast(value));
        } else if (clazz == Boolean.class) {
            editor.putBoolean(key, (Boolean) clazz.cast(value));
        } else if (clazz == String.class) {
            editor.putString(key, (String) clazz.cast(value));
        } else if (Set.class.isAssignableFrom(clazz)) {
            // Only the Set interface is checked; element types are not.
            editor.putStringSet(key, (Set<String>) clazz.cast(value));
        }
        editor.apply();
    }

    /**
     * A null or empty key returns null without checking the default; otherwise a null default
     * throws. A key written with put(key, 5L) and read with an Integer default makes
     * SharedPreferences throw ClassCastException.
     */
    public <T> T get(String key, T defaultValue) {
        T result = null;

        if (!TextUtils.isEmpty(key)) {

            if (defaultValue == null) {
                throw new IllegalArgumentException("defaultValue should not be null.");
            } else {
                final Class<?> clazz = defaultValue.getClass();

                if (clazz == Integer.class) {
                    result = (T) (Integer) prefs.getInt(key, (Integer) clazz.cast(defaultValue));
                } else if (clazz == Float.class) {
                    result = (T) (Float) prefs.getFloat(key, (Float) clazz.cast(defaultValue));
                } else if (clazz == Double.class) {
                    // Reads the float that put stored and widens it back to Double.
                    result = (T) Double.valueOf(prefs.getFloat(key, ((Double) clazz.cast(defaultValue)).floatValue()));
                } else if (clazz == Long.class) {
                    result = (T) (Long) prefs.getLong(key, (Long) clazz.cast(defaultValue));
                } else if (clazz == Boolean.class) {
                    result = (T) (Boolean) prefs.getBoolean(key, (Boolean) clazz.cast(defaultValue));
                } else if (clazz == String.class) {
                    result = (T) prefs.getString(key, (String) clazz.cast(defaultValue));
                } else if (Set.class.isAssignableFrom(clazz)) {
                    result = (T) prefs.getStringSet(key, (Set<String>) clazz.cast(defaultValue));
                }
            }
        }
        return result;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
