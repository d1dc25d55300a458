/*
 * Declares the storage contract for installed plugins. It covers basic plugin records keyed by
 * package name, the plugin package path, and the Android component metadata for activities,
 * services, receivers and providers. Callers look these up by package name, component name,
 * authority or intent action. Callers only see PluginInfo, ComponentList, the framework info types
 * and plain names.
 */
package com.thoughtworks.zion.host.repo;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

import java.util.List;

public interface PluginRepository {
    /**
     * 返回插件包的路径
     */
    String getPath(String packageName);

    /**
     * 根据包名获取插件的基础信息
     */
    PluginInfo get(String packageName);

    /**
     * Receives both the previous record and its replacement, rather than a package name, so the
     * implementation is given both states of the plugin.
     */
    boolean update(PluginInfo oldPluginInfo, PluginInfo newPluginInfo);

    /**
     * 保存插件的基础信息
     */
    boolean insert(PluginInfo pluginInfo);

    /**
     * 删除插件的基础信息
     */
    boolean delete(String packageName);

    boolean isExist(String packageName);

    List<PluginInfo> getAllBundleInfoList();

    /**
     * 根据包名获取 ApplicationInfo
     */
    ApplicationInfo getApplicationInfo(String packageName);

    /**
     * Looks up one activity of one plugin, so both the package name and the activity name are
     * needed, unlike getActivityNameByAction, which searches by action alone.
     */
    ActivityInfo getActivityInfo(String packageName, String activityName);

    ServiceInfo getServiceInfo(String packageName, String serviceName);

    /**
     * 获取插件 receiver 的 ActivityInfo
     *
     * @param packageName      插件包名
     * @param receiverFullname receiver 全名
     */
    ActivityInfo getReceiverActivityInfo(String packageName, String receiverFullname);

    /**
     * 根据插件包名拿到 Provider 信息
     *
     * @param packageName 插件包名
     */
    ProviderInfo getProviderInfo(String packageName);

    /**
     * Overload that narrows the provider lookup to one authority within the package, while the
     * single-argument form takes only the package name.
     */
    ProviderInfo getProviderInfo(String packageName, String authority);

    /**
     * 根据 action 获取对应的 Activity 名字
     */
    ComponentName getActivityNameByAction(String action);

    /**
     * 获取一个插件的所有的四大组件
     */
    ComponentList getComponents(String packageName);

    /**
     * Write counterpart of getComponents, keyed by the same package name and carrying the same
     * ComponentList type.
     */
    boolean updateComponents(String packageName, ComponentList components);

    /**
     * 获取所有插件的的四大组件信息
     */
    List<ComponentList> getAllComponents();

    /**
     * 检查 ComponentList 的数据是否正常
     */
    boolean isComponentListDataValid(String packageName);

    /**
     * 获取所有插件包的名字列表
     */
    List<String> getAllPluginsPackageName();

    /**
     * Unlike getActivityNameByAction, the service lookup by action is scoped to one package and
     * returns only the name as a String.
     */
    String getServiceNameByPackageAndAction(String packageName, String action);
}
