/*
 * Field injector that stores the given HomeDatabase in a CacheManager's package-private database
 * field.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.data.local.HomeDatabase;

public final class CacheManagerInjector{

    public static void injectDatabase(CacheManager instance, HomeDatabase database) {
        instance.database = database;
    }


}
