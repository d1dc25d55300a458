/*
 * Sets ProfileRepository's dataFetcher after construction; ProfileRepositoryFactory.get calls it.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.common.datafetch.DataFetcher;

public final class ProfileRepositoryInjector {

    public static void injectDataFetcher(ProfileRepository instance, DataFetcher dataFetcher) {
        instance.dataFetcher = dataFetcher;
    }
}
