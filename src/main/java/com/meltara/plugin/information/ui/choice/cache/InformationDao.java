/*
 * Declares insert, delete-all and single-row read for cached entities.
 */
package com.meltara.plugin.information.ui.choice.cache;

public interface InformationDao {

    void insert(InformationEntity... recmdProducts);

    void clear();

    InformationEntity get();

}
