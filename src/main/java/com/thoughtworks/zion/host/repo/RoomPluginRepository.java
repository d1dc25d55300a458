/*
 * Persists plugin metadata and each plugin's component descriptions in a Room database, and
 * rebuilds the in-memory PluginInfo and ComponentList objects from the stored rows. Framework
 * objects such as ApplicationInfo, ActivityInfo, ServiceInfo, ProviderInfo and IntentFilter are
 * stored as marshalled parcel bytes and unmarshalled with their CREATOR on read. When a stored
 * blob cannot be unmarshalled, most readers rebuild the data from the plugin file at its stored
 * path through DexUtils. Writes of component data go through updateComponents, which clears and
 * rewrites every component table for the package inside one transaction. Every DAO call reaches
 * the database through RoomPluginDatabase.getInstance(context).
 */
package com.thoughtworks.zion.host.repo;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;
import com.thoughtworks.zion.host.repo.dao.RoomAction2ActivityDao;
import com.thoughtworks.zion.host.repo.dao.RoomAction2ServiceDao;
import com.thoughtworks.zion.host.repo.dao.RoomActivityInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomComponentsDao;
import com.thoughtworks.zion.host.repo.dao.RoomProviderInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomServiceInfoDao;
import com.thoughtworks.zion.host.repo.table.RoomAction2Activity;
import com.thoughtworks.zion.host.repo.table.RoomAction2Service;
import com.thoughtworks.zion.host.repo.table.RoomActivityInfo;
import com.thoughtworks.zion.host.repo.table.RoomActivityIntentFilter;
import com.thoughtworks.zion.host.repo.table.RoomComponents;
import com.thoughtworks.zion.host.repo.table.RoomPluginInfo;
import com.thoughtworks.zion.host.repo.table.RoomProviderInfo;
import com.thoughtworks.zion.host.repo.table.RoomReceiverInfo;
import com.thoughtworks.zion.host.repo.table.RoomReceiverIntentFilter;
import com.thoughtworks.zion.host.repo.table.RoomServiceInfo;
import com.thoughtworks.zion.host.repo.table.RoomServiceIntentFilter;
import com.thoughtworks.zion.host.utils.DexUtils;
import com.thoughtworks.zion.host.utils.basic.ParcelUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PluginRepository backed by Room tables, with one plugin-info row per package plus component,
 * intent-filter and action-mapping rows keyed by the plugin package name.
 */
public class RoomPluginRepository implements PluginRepository {
    /**
     * Used both to reach the database instance on every call and by DexUtils when component data
     * has to be rebuilt from a plugin file.
     */
    private Context context;

    public RoomPluginRepository(Context context) {
        this.context = context;
    }

    /**
     * Copies every PluginInfo field into a new table row object, field for field, so the row can
     * be passed to the plugin-info DAO.
     */
    private RoomPluginInfo toRoomPluginInfo(PluginInfo pluginInfo) {
        RoomPluginInfo roomPluginInfo = new RoomPluginInfo();

        roomPluginInfo.packageName = pluginInfo.getPackageName();
        roomPluginInfo.alias = pluginInfo.getAlias();
        roomPluginInfo.versionName = pluginInfo.getVersionName();
        roomPluginInfo.versionCode = pluginInfo.getVersionCode();
        roomPluginInfo.path = pluginInfo.getPath();
        roomPluginInfo.type = pluginInfo.getType();
        roomPluginInfo.signatures = pluginInfo.getSignatures();

        return roomPluginInfo;
    }

    /**
     * Inverse of toRoomPluginInfo, passing the row's columns to the PluginInfo constructor in the
     * same order they are read.
     */
    private PluginInfo toPluginInfo(RoomPluginInfo roomPluginInfo) {
        return new PluginInfo(roomPluginInfo.packageName,
                roomPluginInfo.alias,
                roomPluginInfo.versionName,
                roomPluginInfo.versionCode,
                roomPluginInfo.path,
                roomPluginInfo.type,
                roomPluginInfo.signatures);
    }

    /**
     * Adds a plugin only if its package is not already stored; the && short-circuits, so for a
     * duplicate package the DAO insert is never called and false is returned. A non-empty result
     * from the DAO insert counts as success.
     */
    @Override
    public boolean insert(PluginInfo pluginInfo) {
        return !isExist(pluginInfo.getPackageName()) &&
                !RoomPluginDatabase.getInstance(context).pluginInfoDao()
                        .insert(toRoomPluginInfo(pluginInfo)).isEmpty();
    }

    /**
     * Looks the row up first because the DAO delete takes an entity, not a package name; returns
     * false when no row exists or the delete reports zero affected rows.
     */
    @Override
    public boolean delete(String pluginPackageName) {
        RoomPluginInfo roomPluginInfo = RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryByPackageName(pluginPackageName);
        return roomPluginInfo != null &&
                RoomPluginDatabase.getInstance(context)
                        .pluginInfoDao().delete(roomPluginInfo) > 0;
    }

    /**
     * Returns false when no row exists for the old package. If the package name is unchanged the
     * row is updated in place; otherwise the old row is deleted and a row for the new info
     * inserted, since the package name identifies the row.
     */
    @Override
    public boolean update(PluginInfo oldBundleInfo, PluginInfo newInfo) {
        boolean res = true;
        RoomPluginInfo roomPluginInfo = RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryByPackageName(oldBundleInfo.getPackageName());
        if (roomPluginInfo == null) {
            res = false;
        } else if (oldBundleInfo.getPackageName().equals(newInfo.getPackageName())) {
            if(RoomPluginDatabase.getInstance(context)
                    .pluginInfoDao().update(toRoomPluginInfo(newInfo)) <= 0){
                res = false;
            }
        } else {
            // Renamed package: the || short-circuits, so if the delete affects nothing the insert
            // is skipped and false is returned; if the delete succeeds but the insert result is
            // empty, the old row is already gone and false is returned.
            if (RoomPluginDatabase.getInstance(context)
                    .pluginInfoDao().delete(roomPluginInfo) <= 0 ||
                    RoomPluginDatabase.getInstance(context).pluginInfoDao()
                            .insert(toRoomPluginInfo(newInfo)).isEmpty())
                res = false;
        }

        return res;
    }

    /**
     * Returns null when the package has no stored row, otherwise a PluginInfo rebuilt from the
     * row.
     */
    @Override
    public PluginInfo get(String pluginPackageName) {
        RoomPluginInfo roomPluginInfo = RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryByPackageName(pluginPackageName);
        PluginInfo pluginInfo = null;
        if (roomPluginInfo != null) {
            pluginInfo = toPluginInfo(roomPluginInfo);
        }
        return pluginInfo;
    }

    /**
     * Reads only the stored path column; null when the package is unknown.
     */
    @Override
    public String getPath(String pluginPackageName) {
        RoomPluginInfo roomPluginInfo = RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryByPackageName(pluginPackageName);
        String path = null;
        if (roomPluginInfo != null) {
            path = roomPluginInfo.path;
        }
        return path;
    }

    /**
     * Existence is decided by whether a row comes back for the package name.
     */
    @Override
    public boolean isExist(String pluginPackageName) {
        return RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryByPackageName(pluginPackageName) != null;
    }

    /**
     * Converts every stored plugin row; an empty table yields an empty list, not null.
     */
    @Override
    public List<PluginInfo> getAllBundleInfoList() {
        List<RoomPluginInfo> roomPluginInfoList = RoomPluginDatabase
                .getInstance(context).pluginInfoDao().queryAll();
        List<PluginInfo> pluginInfoList = new ArrayList<>();
        for (RoomPluginInfo roomPluginInfo : roomPluginInfoList) {
            pluginInfoList.add(toPluginInfo(roomPluginInfo));
        }

        return pluginInfoList;
    }

    /**
     * Collects just the package-name column of every stored plugin row, in the order queryAll
     * returns them.
     */
    @Override
    public List<String> getAllPluginsPackageName() {
        List<RoomPluginInfo> roomPluginInfoList = RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryAll();

        List<String> packageNameList = new ArrayList<>();
        for (RoomPluginInfo roomPluginInfo : roomPluginInfoList) {
            packageNameList.add(roomPluginInfo.packageName);
        }

        return packageNameList;
    }

    /**
     * Builds the ComponentList from the database in four steps; if any step throws, the partly
     * filled list is thrown away and the whole list is rebuilt from the plugin file. Returns null
     * only when both paths fail.
     */
    @Override
    public ComponentList getComponents(String pluginPackageName) {
        ComponentList componentList = null;
        try {
            // Application info first, then component maps, intent filters and action maps; each
            // step only adds to the same ComponentList, and a package with no rows gives a list
            // with empty maps and no application info.
            componentList = new ComponentList(context);
            buildApplicationInfoForComponentList(pluginPackageName, componentList);
            buildComponentsMapForComponentList(pluginPackageName, componentList);
            buildIntentFiltersMapForComponentList(pluginPackageName, componentList);
            buildAction2ComponentMapForComponentList(pluginPackageName, componentList);
        } catch (Exception e) {
            Timber.e(e);
            try {
                // Fallback: the plugin file at the stored path is parsed again. For a package with
                // no stored plugin row, get returns null and the getPath call throws into the
                // inner catch, which yields null.
                PluginInfo pluginInfo = get(pluginPackageName);
                PackageInfo pkgInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
                componentList = DexUtils.getOrCreateComponentList(context, pluginInfo, pkgInfo);
            } catch (Exception e2) {
                Timber.e(e2);
                componentList = null;
            }
        }

        return componentList;
    }

    /**
     * Returns null without any fallback when the package has no components row; the rebuild from
     * the plugin file runs only when a stored row exists but its blob fails to unmarshall.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String pluginPackageName) {
        ApplicationInfo applicationInfo = null;
        RoomComponents roomComponents = RoomPluginDatabase.getInstance(context)
                .componentsDao().queryByPluginPackageName(pluginPackageName);
        if(roomComponents != null) {
            try {
                // The column holds ApplicationInfo marshalled by updateComponentsToRoom, so it is
                // read back with the matching CREATOR.
                applicationInfo = ParcelUtils.unmarshall(roomComponents.applicationInfo, ApplicationInfo.CREATOR);
            } catch (Exception e) {
                Timber.e(e);
                try {
                    // Rebuilds the whole component list from the plugin file just to take its
                    // application info; if that also throws, null is returned after logging.
                    PluginInfo pluginInfo = get(pluginPackageName);
                    PackageInfo pkgInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
                    applicationInfo = DexUtils.getOrCreateComponentList(context, pluginInfo, pkgInfo)
                            .getApplicationInfo();
                } catch (Exception e2) {
                    Timber.e(e2);
                }
            }

        }

        return applicationInfo;
    }

    /**
     * Same pattern as getApplicationInfo for one activity: null when no row matches the package
     * and name, stored blob when it unmarshalls, otherwise the activity of a component list
     * rebuilt from the plugin file.
     */
    @Override
    public ActivityInfo getActivityInfo(String pluginPackageName, String activityName) {
        ActivityInfo activityInfo = null;
        RoomActivityInfo roomActivityInfo = RoomPluginDatabase.getInstance(context)
                .activityInfoDao().queryByPackageAndName(pluginPackageName, activityName);
        if(roomActivityInfo != null) {
            try {
                activityInfo = ParcelUtils.unmarshall(roomActivityInfo.activityInfo, ActivityInfo.CREATOR);
            } catch (Exception e) {
                Timber.e(e);
                try {
                    PluginInfo pluginInfo = get(pluginPackageName);
                    PackageInfo pkgInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
                    activityInfo = DexUtils.getOrCreateComponentList(context, pluginInfo, pkgInfo)
                            .getActivity(activityName);
                } catch (Exception e2) {
                    Timber.e(e2);
                }
            }

        }

        return activityInfo;
    }

    /**
     * Looks up one service by package and name; the plugin-file fallback is used only when the
     * stored row exists but its blob fails to unmarshall.
     */
    @Override
    public ServiceInfo getServiceInfo(String pluginPackageName, String serviceName) {
        ServiceInfo serviceInfo = null;
        RoomServiceInfo roomServiceInfo = RoomPluginDatabase.getInstance(context)
                .serviceInfoDao().queryByPackageAndName(pluginPackageName, serviceName);
        if(roomServiceInfo != null) {
            try {
                serviceInfo = ParcelUtils.unmarshall(roomServiceInfo.serviceInfo, ServiceInfo.CREATOR);
            } catch (Exception e) {
                Timber.e(e);
                try {
                    PluginInfo pluginInfo = get(pluginPackageName);
                    PackageInfo pkgInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
                    serviceInfo = DexUtils.getOrCreateComponentList(context, pluginInfo, pkgInfo)
                            .getService(serviceName);
                } catch (Exception e2) {
                    Timber.e(e2);
                }
            }

        }

        return serviceInfo;

    }

    /**
     * Looks up a provider by package and class name; a missing row gives null, a bad blob falls
     * back to the name-keyed provider map of a rebuilt component list.
     */
    @Override
    public ProviderInfo getProviderInfo(String pluginPackageName, String providerName) {
        ProviderInfo providerInfo = null;
        RoomProviderInfo roomProviderInfo = RoomPluginDatabase.getInstance(context)
                .providerInfoDao().queryByPackageAndName(pluginPackageName, providerName);
        if(roomProviderInfo != null) {
            try {
                providerInfo = ParcelUtils.unmarshall(roomProviderInfo.providerInfo, ProviderInfo.CREATOR);
            } catch (Exception e) {
                Timber.e(e);
                try {
                    PluginInfo pluginInfo = get(pluginPackageName);
                    PackageInfo pkgInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
                    // Rebuilt lists index providers by both name and authority; the name map
                    // matches the lookup key of this overload.
                    providerInfo = DexUtils.getOrCreateComponentList(context, pluginInfo, pkgInfo)
                            .getProviderInfoMapByName().get(providerName);
                } catch (Exception e2) {
                    Timber.e(e2);
                }
            }

        }

        return providerInfo;
    }

    /**
     * Looks up a provider by authority alone, across all plugins. Unlike the other readers there
     * is no plugin-file fallback here, because no package name is known; a blob that fails to
     * unmarshall yields null.
     */
    @Override
    public ProviderInfo getProviderInfo(String authority) {
        ProviderInfo providerInfo = null;
        RoomProviderInfo roomProviderInfo = RoomPluginDatabase.getInstance(context)
                .providerInfoDao().queryByAuthority(authority);
        if(roomProviderInfo != null) {
            try {
                providerInfo = ParcelUtils.unmarshall(roomProviderInfo.providerInfo, ProviderInfo.CREATOR);
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        return providerInfo;
    }

    /**
     * Receivers are stored as ActivityInfo, as the platform describes them; lookup by package and
     * receiver name with the same fallback as the other readers.
     */
    @Override
    public ActivityInfo getReceiverActivityInfo(String pluginPackageName, String receiverName) {
        ActivityInfo activityInfo = null;
        RoomReceiverInfo roomReceiverInfo = RoomPluginDatabase.getInstance(context)
                .receiverInfoDao().queryByPackageAndName(pluginPackageName, receiverName);
        if(roomReceiverInfo != null) {
            try {
                activityInfo = ParcelUtils.unmarshall(roomReceiverInfo.receiverInfo, ActivityInfo.CREATOR);
            } catch (Exception e) {
                Timber.e(e);
                try {
                    PluginInfo pluginInfo = get(pluginPackageName);
                    PackageInfo pkgInfo = DexUtils.getPackageInfo(context, pluginInfo.getPath(), false);
                    // In a rebuilt list receivers live in their own name-keyed ActivityInfo map,
                    // separate from the activity map.
                    activityInfo = DexUtils.getOrCreateComponentList(context, pluginInfo, pkgInfo)
                            .getReceiverActivityInfoMap().get(receiverName);
                } catch (Exception e2) {
                    Timber.e(e2);
                }
            }

        }

        return activityInfo;
    }

    /**
     * Resolves an action to a service class name within one plugin using the action-to-service
     * table; null when no mapping row exists.
     */
    @Override
    public String getServiceNameByPackageAndAction(String pluginPackageName, String action) {
        RoomAction2Service roomAction2Service = RoomPluginDatabase.getInstance(context)
                .action2ServiceDao().queryByPackageAndAction(pluginPackageName, action);
        String serviceName = null;
        if(roomAction2Service != null) {
            serviceName = roomAction2Service.serviceName;
        }
        return serviceName;
    }

    /**
     * Resolves an action to an activity across all plugins, since only the action is given; the
     * row supplies both package and class name for the returned ComponentName. Null when no row
     * matches.
     */
    @Override
    public ComponentName getActivityNameByAction(String action) {
        RoomAction2Activity roomAction2Activity = RoomPluginDatabase.getInstance(context)
                .action2ActivityDao().queryByAction(action);
        ComponentName componentName = null;
        if(roomAction2Activity != null) {
            componentName = new ComponentName(roomAction2Activity.pluginPackageName, roomAction2Activity.activityName);
        }
        return componentName;
    }

    /**
     * Fills both action maps of the list from the mapping tables. Entries are keyed by action, so
     * if two rows of one package share an action the later row in query order wins. No
     * unmarshalling happens here, so this step cannot fail on a bad blob.
     */
    private void buildAction2ComponentMapForComponentList(String pluginPackageName, ComponentList componentList){
        List<RoomAction2Activity> roomAction2Activities = RoomPluginDatabase.getInstance(context)
                .action2ActivityDao().queryByPackageName(pluginPackageName);
        if(roomAction2Activities != null) {
            for(RoomAction2Activity item : roomAction2Activities){
                componentList.getAction2ActivityName().put(item.action, item.activityName);
            }
        }


        List<RoomAction2Service> roomAction2Services = RoomPluginDatabase.getInstance(context)
                .action2ServiceDao().queryByPackageName(pluginPackageName);
        if(roomAction2Services != null) {
            for(RoomAction2Service item : roomAction2Services){
                componentList.getAction2ServiceName().put(item.action, item.serviceName);
            }
        }
    }

    /**
     * Leaves the application info unset when no components row exists; an unmarshalling failure
     * propagates so getComponents can switch to its fallback.
     */
    private void buildApplicationInfoForComponentList(String pluginPackageName, ComponentList componentList) throws Exception {
        RoomComponents roomComponents = RoomPluginDatabase.getInstance(context)
                .componentsDao().queryByPluginPackageName(pluginPackageName);
        if(roomComponents != null) {
            componentList.setApplicationInfo(ParcelUtils.unmarshall(roomComponents.applicationInfo, ApplicationInfo.CREATOR));
        }
    }

    /**
     * Loads activities, services, providers and receivers for the package into the list's
     * name-keyed maps. Any blob that fails to unmarshall throws out of this method, aborting the
     * database path in getComponents.
     */
    private void buildComponentsMapForComponentList(String pluginPackageName, ComponentList componentList) throws Exception {
        List<RoomActivityInfo> roomActivityInfos = RoomPluginDatabase.getInstance(context)
                .activityInfoDao().queryByPackageName(pluginPackageName);

        if(roomActivityInfos != null) {
            for(RoomActivityInfo item : roomActivityInfos){
                // Keyed by the stored name column, which the update path fills from
                // ActivityInfo.name.
                componentList.getActivityActivityInfoMap().put(item.name,
                        ParcelUtils.unmarshall(item.activityInfo, ActivityInfo.CREATOR));
            }
        }

        List<RoomServiceInfo> roomServiceInfoList = RoomPluginDatabase.getInstance(context)
                .serviceInfoDao().queryByPackageName(pluginPackageName);
        if(roomServiceInfoList != null) {
            for(RoomServiceInfo item : roomServiceInfoList){
                componentList.getServiceInfoMap().put(item.name,
                        ParcelUtils.unmarshall(item.serviceInfo, ServiceInfo.CREATOR) );
            }
        }

        List<RoomProviderInfo> roomProviderInfos = RoomPluginDatabase.getInstance(context)
                .providerInfoDao().queryByPackageName(pluginPackageName);
        if(roomActivityInfos != null) {
            for(RoomProviderInfo item : roomProviderInfos){
                // A provider is unmarshalled once and the same object is put into both maps, so a
                // lookup by name and one by authority return the same instance.
                ProviderInfo providerInfo = ParcelUtils.unmarshall(item.providerInfo, ProviderInfo.CREATOR);
                componentList.getProviderInfoMapByName().put(item.name,providerInfo);
                componentList.getProviderInfoMapByAuthority().put(item.authority, providerInfo);
            }
        }

        List<RoomReceiverInfo> roomReceiverInfos = RoomPluginDatabase.getInstance(context)
                .receiverInfoDao().queryByPackage(pluginPackageName);
        if(roomReceiverInfos != null) {
            for(RoomReceiverInfo item : roomReceiverInfos){
                componentList.getReceiverActivityInfoMap().put(item.name,
                        ParcelUtils.unmarshall(item.receiverInfo, ActivityInfo.CREATOR) );
            }
        }
    }

    /**
     * Regroups flat intent-filter rows into per-component lists for activities, services and
     * receivers. For example, two activity-filter rows naming component a.b.Main and one naming
     * a.b.Other give a map with a two-element list under a.b.Main and a one-element list under
     * a.b.Other.
     */
    private void buildIntentFiltersMapForComponentList(String pluginPackageName, ComponentList componentList) throws Exception {
        List<RoomActivityIntentFilter> roomActivityIntentFilters = RoomPluginDatabase.getInstance(context)
                .activityIntentFilterDao().queryByPackageName(pluginPackageName);
        if(roomActivityIntentFilters != null) {
            for(RoomActivityIntentFilter item : roomActivityIntentFilters){
                // The list for a component is created on its first filter row and reused for later
                // rows, so filters keep the order of the query result.
                List<IntentFilter> filters = componentList.getActivityName2Filters().get(item.componentName);
                if (filters == null) {
                    filters = new ArrayList<>();
                    componentList.getActivityName2Filters().put(item.componentName, filters);
                }
                filters.add(ParcelUtils.unmarshall(item.intentFilter, IntentFilter.CREATOR));
            }
        }

        List<RoomServiceIntentFilter> roomServiceIntentFilters = RoomPluginDatabase.getInstance(context)
                .serviceIntentFilterDao().queryByPackageName(pluginPackageName);
        if(roomServiceIntentFilters != null) {
            for(RoomServiceIntentFilter item : roomServiceIntentFilters){
                List<IntentFilter> filters = componentList.getServiceName2Filters().get(item.componentName);
                if (filters == null) {
                    filters = new ArrayList<>();
                    componentList.getServiceName2Filters().put(item.componentName, filters);
                }
                filters.add(ParcelUtils.unmarshall(item.intentFilter, IntentFilter.CREATOR));
            }
        }

        List<RoomReceiverIntentFilter> roomReceiverIntentFilters = RoomPluginDatabase.getInstance(context)
                .receiverIntentFilterDao().queryByPackageName(pluginPackageName);
        if(roomReceiverIntentFilters != null) {
            for(RoomReceiverIntentFilter item : roomReceiverIntentFilters){
                List<IntentFilter> filters = componentList.getReceiverName2Filters().get(item.componentName);
                if (filters == null) {
                    filters = new ArrayList<>();
                    componentList.getReceiverName2Filters().put(item.componentName, filters);
                }
                filters.add(ParcelUtils.unmarshall(item.intentFilter, IntentFilter.CREATOR));
            }
        }
    }

    /**
     * Builds one ComponentList per stored plugin via getComponents, so an entry is null for any
     * plugin whose stored data and plugin file both fail to load.
     */
    @Override
    public List<ComponentList> getAllComponents() {
        List<RoomPluginInfo> roomPluginInfoList = RoomPluginDatabase.getInstance(context)
                .pluginInfoDao().queryAll();
        List<ComponentList> componentLists = new ArrayList<>();
        for (RoomPluginInfo roomPluginInfo : roomPluginInfoList) {
            componentLists.add(getComponents(roomPluginInfo.packageName));
        }

        return componentLists;
    }

    /**
     * Treats the stored data as valid only when the components row's application info unmarshalls
     * to a non-null object. Any exception, including the one raised when no components row exists
     * for the package, is logged and gives false.
     */
    @Override
    public boolean isComponentListDataValid(String pluginPkgName) {
        RoomComponents roomComponents = RoomPluginDatabase.getInstance(context)
                .componentsDao().queryByPluginPackageName(pluginPkgName);
        boolean res = true;
        try {
            ApplicationInfo applicationInfo = ParcelUtils.unmarshall(roomComponents.applicationInfo, ApplicationInfo.CREATOR);
            if (applicationInfo == null) {
                res = false;
            }
        } catch (Exception e) {
            Timber.e(e);
            res = false;
        }

        return res;
    }

    /**
     * Writes a component list only for a package that already has a plugin-info row and only for a
     * non-null list; the && order ensures the transaction is never started otherwise.
     */
    @Override
    public boolean updateComponents(String pluginPkgName, ComponentList targetComponentList) {
        return RoomPluginDatabase.getInstance(context).pluginInfoDao().queryByPackageName(pluginPkgName) != null
                && null != targetComponentList
                && updateComponentListToRoom(pluginPkgName, targetComponentList);
    }

    /**
     * Replaces all stored component data of one package with the content of componentList inside a
     * single Room transaction, so readers never see a mix of old and new rows.
     */
    private boolean updateComponentListToRoom(String pluginPkgName, ComponentList componentList) {
        // One-element array so the anonymous Runnable can set a result the method reads after the
        // transaction; a captured local variable must be effectively final and cannot be assigned
        // inside the Runnable.
        final boolean[] success = {false};

        // runInTransaction commits only if run returns normally; an exception from any helper
        // rolls the transaction back and propagates to the caller.
        RoomPluginDatabase.getInstance(context).runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Each helper deletes the package's existing rows in its tables before inserting
                // the new ones, so stale components from a previous list do not survive. The
                // helpers take the package name as a parameter that shadows the enclosing one with
                // the same value.
                updateComponentsToRoom(pluginPkgName);
                updateActivityInfoToRoom(pluginPkgName);
                updateServiceInfoToRoom(pluginPkgName);
                updateProviderInfoToRoom(pluginPkgName);
                updateReceiverInfoToRoom(pluginPkgName);
                updateAction2ActivityMapToRoom(pluginPkgName);
                updateAction2ServiceMapToRoom(pluginPkgName);
                // Reached only after every helper has finished without throwing.
                success[0] = true;
            }

            // Replaces the action-to-service mapping rows: one new row per map entry, action as
            // key and service class name as value.
            private void updateAction2ServiceMapToRoom(String pluginPkgName){
                RoomAction2ServiceDao roomAction2ServiceDao =RoomPluginDatabase.getInstance(context)
                        .action2ServiceDao();
                List<RoomAction2Service> action2Services = roomAction2ServiceDao.queryByPackageName(pluginPkgName);
                if(action2Services != null){
                    roomAction2ServiceDao.delete(action2Services);
                }

                for(Map.Entry<String, String> entry : componentList.getAction2ServiceName().entrySet()){
                    RoomAction2Service a2s = new RoomAction2Service();
                    a2s.pluginPackageName = pluginPkgName;
                    a2s.action = entry.getKey();
                    a2s.serviceName = entry.getValue();
                    roomAction2ServiceDao.insert(a2s);
                }
            }

            // Same replace pattern for action-to-activity rows; these are what
            // getActivityNameByAction searches across plugins.
            private void updateAction2ActivityMapToRoom(String pluginPkgName){
                RoomAction2ActivityDao roomAction2ActivityDao = RoomPluginDatabase.getInstance(context)
                        .action2ActivityDao();
                List<RoomAction2Activity> action2Activities = roomAction2ActivityDao.queryByPackageName(pluginPkgName);
                if(action2Activities != null){
                    roomAction2ActivityDao.delete(action2Activities);
                }

                for(Map.Entry<String, String> entry : componentList.getAction2ActivityName().entrySet()){
                    RoomAction2Activity a2a = new RoomAction2Activity();
                    a2a.pluginPackageName = pluginPkgName;
                    a2a.action = entry.getKey();
                    a2a.activityName = entry.getValue();
                    roomAction2ActivityDao.insert(a2a);
                }
            }

            // Keeps exactly one components row per package by deleting any existing row before
            // inserting the new one.
            private void updateComponentsToRoom(String pluginPkgName) {

                RoomComponentsDao roomComponentsDao = RoomPluginDatabase
                        .getInstance(context).componentsDao();

                RoomComponents oldRoomComponents = roomComponentsDao.queryByPluginPackageName(pluginPkgName);
                if(oldRoomComponents != null){
                    roomComponentsDao.delete(oldRoomComponents);
                }

                RoomComponents roomComponents = new RoomComponents();

                roomComponents.pluginPackageName = pluginPkgName;
                // Stored as parcel bytes; the readers unmarshall this with
                // ApplicationInfo.CREATOR.
                roomComponents.applicationInfo = ParcelUtils.marshall(componentList.getApplicationInfo());
                roomComponentsDao.insert(roomComponents);
            }

            // Replaces activity rows and their intent-filter rows. Old filters are deleted
            // separately because they are queried by package name, not reached through the
            // activity rows.
            private void updateActivityInfoToRoom(String pluginPkgName){
                RoomActivityInfoDao roomActivityInfoDao = RoomPluginDatabase.getInstance(context)
                        .activityInfoDao();

                List<RoomActivityInfo> oldRoomActivityInfoList = roomActivityInfoDao.queryByPackageName(pluginPkgName);
                if(oldRoomActivityInfoList != null){
                    roomActivityInfoDao.delete(oldRoomActivityInfoList);
                }

                List<RoomActivityIntentFilter> oldActivityIntentFilters = RoomPluginDatabase.getInstance(context)
                        .activityIntentFilterDao().queryByPackageName(pluginPkgName);
                if(oldActivityIntentFilters != null){
                    RoomPluginDatabase.getInstance(context).activityIntentFilterDao()
                            .delete(oldActivityIntentFilters);
                }

                // For example, an entry for a.b.Main with two filters gives one activity row and
                // two filter rows that carry that row's generated id as componentId.
                for(Map.Entry<String, ActivityInfo> entry : componentList.getActivityActivityInfoMap().entrySet()) {
                    RoomActivityInfo roomActivityInfo = new RoomActivityInfo();
                    roomActivityInfo.pluginPackageName = pluginPkgName;
                    // The stored name comes from ActivityInfo.name rather than the map key, and
                    // the same name is used to re-query the row and to look up its filters.
                    roomActivityInfo.name = entry.getValue().name;
                    roomActivityInfo.activityInfo = ParcelUtils.marshall(entry.getValue());
                    roomActivityInfoDao.insert(roomActivityInfo);
                    // Re-reads the row just inserted to obtain its database-generated id, which
                    // each filter row records as componentId; the insert call's return value is
                    // not used for this.
                    RoomActivityInfo afterInsertActivityInfo =
                            roomActivityInfoDao.queryByPackageAndName(pluginPkgName,
                                    entry.getValue().name);

                    List<IntentFilter> filters = componentList.getActivityName2Filters()
                            .get(afterInsertActivityInfo.name);
                    if (filters != null) {
                        for (IntentFilter intentFilter : filters) {
                            RoomActivityIntentFilter roomActivityIntentFilter = new RoomActivityIntentFilter();
                            // componentName is written as well as componentId because
                            // buildIntentFiltersMapForComponentList groups filters by name when
                            // reading.
                            roomActivityIntentFilter.componentId = afterInsertActivityInfo.id;
                            roomActivityIntentFilter.componentName = afterInsertActivityInfo.name;
                            roomActivityIntentFilter.pluginPackageName = pluginPkgName;
                            roomActivityIntentFilter.intentFilter = ParcelUtils.marshall(intentFilter);
                            RoomPluginDatabase.getInstance(context).activityIntentFilterDao()
                                    .insert(roomActivityIntentFilter);
                        }
                    }
                }
            }

            // Same scheme as activities: old service and service-filter rows for the package are
            // deleted, then each service is inserted, re-read for its id, and its filters are
            // stored under that id and name.
            private void updateServiceInfoToRoom(String pluginPkgName){
                RoomServiceInfoDao roomServiceInfoDao = RoomPluginDatabase.getInstance(context)
                        .serviceInfoDao();

                List<RoomServiceInfo> oldRoomServiceInfoList = roomServiceInfoDao.queryByPackageName(pluginPkgName);
                if(oldRoomServiceInfoList != null){
                    roomServiceInfoDao.delete(oldRoomServiceInfoList);
                }

                List<RoomServiceIntentFilter> oldRoomServiceIntentFilterList = RoomPluginDatabase.getInstance(context)
                        .serviceIntentFilterDao().queryByPackageName(pluginPkgName);
                if(oldRoomServiceIntentFilterList != null){
                    RoomPluginDatabase.getInstance(context).serviceIntentFilterDao()
                            .delete(oldRoomServiceIntentFilterList);
                }

                // Iterates the name-keyed service map; filters are found in getServiceName2Filters
                // by the service's own name.
                for(Map.Entry<String, ServiceInfo> entry : componentList.getServiceInfoMap().entrySet()) {
                    RoomServiceInfo roomServiceInfo = new RoomServiceInfo();
                    roomServiceInfo.pluginPackageName = pluginPkgName;
                    roomServiceInfo.name = entry.getValue().name;
                    roomServiceInfo.serviceInfo = ParcelUtils.marshall(entry.getValue());

                    roomServiceInfoDao.insert(roomServiceInfo);
                    RoomServiceInfo afterInsertServiceInfo = roomServiceInfoDao.queryByPackageAndName(
                            pluginPkgName, entry.getValue().name);

                    List<IntentFilter> filters = componentList.getServiceName2Filters()
                            .get(afterInsertServiceInfo.name);
                    if (filters != null) {
                        for (IntentFilter intentFilter : filters) {
                            RoomServiceIntentFilter roomServiceIntentFilter = new RoomServiceIntentFilter();
                            roomServiceIntentFilter.componentId = afterInsertServiceInfo.id;
                            roomServiceIntentFilter.componentName = afterInsertServiceInfo.name;
                            roomServiceIntentFilter.pluginPackageName = pluginPkgName;
                            roomServiceIntentFilter.intentFilter = ParcelUtils.marshall(intentFilter);

                            RoomPluginDatabase.getInstance(context).serviceIntentFilterDao()
                                    .insert(roomServiceIntentFilter);
                        }
                    }
                }
            }

            // Providers have no intent-filter table; each row stores name and authority as
            // separate columns so getProviderInfo can query by either.
            private void updateProviderInfoToRoom(String pluginPkgName){
                RoomProviderInfoDao roomProviderInfoDao = RoomPluginDatabase.getInstance(context)
                        .providerInfoDao();

                List<RoomProviderInfo> oldRoomProviderInfoList = roomProviderInfoDao.queryByPackageName(pluginPkgName);
                if(oldRoomProviderInfoList != null) {
                    roomProviderInfoDao.delete(oldRoomProviderInfoList);
                }

                // Only the name-keyed map is written; the authority map is rebuilt on read from
                // the authority column of the same rows.
                for(Map.Entry<String, ProviderInfo> entry : componentList.getProviderInfoMapByName().entrySet()) {
                    RoomProviderInfo roomProviderInfo = new RoomProviderInfo();
                    roomProviderInfo.pluginPackageName = pluginPkgName;
                    roomProviderInfo.name = entry.getValue().name;
                    roomProviderInfo.authority = entry.getValue().authority;
                    roomProviderInfo.providerInfo = ParcelUtils.marshall(entry.getValue());
                    roomProviderInfoDao.insert(roomProviderInfo);
                }
            }

            // Receivers follow the activity scheme: they are stored as ActivityInfo blobs, and
            // their filters are linked through the id read back after insert.
            private void updateReceiverInfoToRoom(String pluginPkgName){
                RoomReceiverInfoDao roomReceiverInfoDao = RoomPluginDatabase.getInstance(context)
                        .receiverInfoDao();

                List<RoomReceiverInfo> oldRoomReceiverInfoList = roomReceiverInfoDao.queryByPackage(pluginPkgName);
                if(oldRoomReceiverInfoList != null){
                    roomReceiverInfoDao.delete(oldRoomReceiverInfoList);
                }

                List<RoomReceiverIntentFilter> oldRoomReceiverIntentFilterList = RoomPluginDatabase.getInstance(context)
                        .receiverIntentFilterDao().queryByPackageName(pluginPkgName);

                if(oldRoomReceiverIntentFilterList != null){
                    RoomPluginDatabase.getInstance(context).receiverIntentFilterDao()
                            .delete(oldRoomReceiverIntentFilterList);
                }

                // A receiver's filters are taken from getReceiverName2Filters using
                // ActivityInfo.name, matching the componentName written into each filter row.
                for(Map.Entry<String, ActivityInfo> entry : componentList.getReceiverActivityInfoMap().entrySet()) {
                    RoomReceiverInfo roomReceiverInfo = new RoomReceiverInfo();
                    roomReceiverInfo.pluginPackageName = pluginPkgName;
                    roomReceiverInfo.name = entry.getValue().name;
                    roomReceiverInfo.receiverInfo = ParcelUtils.marshall(entry.getValue());
                    roomReceiverInfoDao.insert(roomReceiverInfo);
                    RoomReceiverInfo afterInsertReceiverInfo = roomReceiverInfoDao
                            .queryByPackageAndName(pluginPkgName,
                                    entry.getValue().name);

                    List<IntentFilter> filters = componentList.getReceiverName2Filters()
                            .get(afterInsertReceiverInfo.name);
                    if (filters != null) {
                        for (IntentFilter intentFilter : filters) {
                            RoomReceiverIntentFilter roomReceiverIntentFilter = new RoomReceiverIntentFilter();
                            roomReceiverIntentFilter.componentId = afterInsertReceiverInfo.id;
                            roomReceiverIntentFilter.componentName = afterInsertReceiverInfo.name;
                            roomReceiverIntentFilter.pluginPackageName = pluginPkgName;
                            roomReceiverIntentFilter.intentFilter = ParcelUtils.marshall(intentFilter);

                            RoomPluginDatabase.getInstance(context).receiverIntentFilterDao()
                                    .insert(roomReceiverIntentFilter);
                        }
                    }
                }
            }
        });

        // True only when run completed inside the transaction.
        return success[0];
    }
}
