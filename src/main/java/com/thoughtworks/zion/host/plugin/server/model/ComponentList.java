/*
 * Builds lookup tables of a plugin package's activities, services, receivers and providers from a
 * PackageInfo, and carries them across processes as a Parcelable. While building them it moves
 * component process names under the given Context's package name. The full constructor fills the
 * name-keyed maps and the application info. The Parcel constructor and writeToParcel move all ten
 * maps plus the application info in one fixed order. Callers look components up by full class name
 * through the get methods, or work on the maps directly, since the map getters hand out the live
 * fields.
 */
package com.thoughtworks.zion.host.plugin.server.model;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 解析PackageInfo中的组件信息，插件的所有组件都会被注册
 */
public class ComponentList implements Parcelable {

	/**
	 * Rebuilds instances through the Parcel constructor, so a copy received in another process has
	 * no Context.
	 */
	public static final Creator<ComponentList> CREATOR = new Creator<ComponentList>() {
		public ComponentList createFromParcel(Parcel source) {
			return new ComponentList(source);
		}
		public ComponentList[] newArray(int size) {
			return new ComponentList[size];
		}
	};

	// ActivityInfo的FullName与ActivityInfo映射表
	private Map<String, ActivityInfo> activityActivityInfoMap = new HashMap<>();
	// ProviderInfo的FullName与ProviderInfo映射表
	private Map<String, ProviderInfo> providerInfoMapByName = new HashMap<>();
	// ProviderInfo的authority与ProviderInfo映射表
	private Map<String, ProviderInfo> providerInfoMapByAuthority = new HashMap<>();
	// ServiceInfo的FullName与ServiceInfo映射表
	private Map<String, ServiceInfo> serviceInfoMap = new HashMap<>();
	// ReceiverInfo的FullName与ReceiverInfo映射表
	private Map<String, ActivityInfo> receiverActivityInfoMap = new HashMap<>();

	/**
	 * The action and filter maps are exposed through getters and written to the Parcel with the
	 * component maps, so entries added through those getters cross processes too.
	 */
	private Map<String, String> action2ActivityName = new HashMap<>();
	private Map<String, String> action2ServiceName = new HashMap<>();

	private Map<String, List<IntentFilter>> receiverName2Filters = new HashMap<>();
	private Map<String, List<IntentFilter>> serviceName2Filters = new HashMap<>();
	private Map<String, List<IntentFilter>> activityName2Filters = new HashMap<>();

	/**
	 * Stays null if the PackageInfo carries no application info.
	 */
	private ApplicationInfo applicationInfo = null;

	/**
	 * Read only by updateProcessName to get a package name; it is not written to the Parcel.
	 */
	private Context context;

	/**
	 * Leaves every map empty and applicationInfo null.
	 */
	public ComponentList(Context context) {
		this.context = context;
	}

	/**
	 * Each loop skips a null component array. A later component with the same name, or a provider
	 * with the same authority, replaces the earlier entry, since HashMap.put overwrites.
	 */
	public ComponentList(Context context, PackageInfo packageInfo, PluginInfo pluginInfo) {
		this.context = context;
		if (packageInfo.activities != null) {
			for (ActivityInfo activityInfo : packageInfo.activities) {
				// Only activities get their applicationInfo.sourceDir pointed at the plugin file
				// from PluginInfo.getPath(); the other component kinds keep theirs.
				activityInfo.applicationInfo.sourceDir = pluginInfo.getPath();
				updateProcessName(activityInfo);
				activityActivityInfoMap.put(activityInfo.name, activityInfo);
			}
		}
		if (packageInfo.providers != null) {
			for (ProviderInfo providerInfo : packageInfo.providers) {
				// Process names are rewritten before the info is stored, so lookups return the
				// rewritten value.
				updateProcessName(providerInfo);
				providerInfoMapByName.put(providerInfo.name, providerInfo);
				// A provider is stored twice, once under its class name and once under its
				// authority string as given, and both entries point at the same ProviderInfo
				// object.
				providerInfoMapByAuthority.put(providerInfo.authority, providerInfo);
			}
		}
		if (packageInfo.services != null) {
			for (ServiceInfo serviceInfo : packageInfo.services) {
				updateProcessName(serviceInfo);
				serviceInfoMap.put(serviceInfo.name, serviceInfo);
			}
		}
		if (packageInfo.receivers != null) {
			for (ActivityInfo receiverInfo : packageInfo.receivers) {
				updateProcessName(receiverInfo);
				receiverActivityInfoMap.put(receiverInfo.name, receiverInfo);
			}
		}

		// 未设置data路径，设置为默认值
		if (packageInfo.applicationInfo != null) {
			// The stored ApplicationInfo is the PackageInfo's own object, so the dataDir default
			// below is written into it too.
			applicationInfo = packageInfo.applicationInfo;
			if (applicationInfo.dataDir == null) {
				// Example: for package com.example.plugin and a data directory of /data this
				// yields /data/data/com.example.plugin. An existing dataDir is left unchanged.
				applicationInfo.dataDir = Environment.getDataDirectory() + File.separator + "data" + File.separator
					+ applicationInfo.packageName;
			}
		}
	}

	/**
	 * Reads must follow the exact order of writeToParcel, the ten maps first and then
	 * applicationInfo; reading out of order would mix up the maps' contents.
	 */
	protected ComponentList(Parcel source) {
		source.readMap(activityActivityInfoMap, HashMap.class.getClassLoader());
		source.readMap(providerInfoMapByName, HashMap.class.getClassLoader());
		source.readMap(providerInfoMapByAuthority, HashMap.class.getClassLoader());
		source.readMap(serviceInfoMap, HashMap.class.getClassLoader());
		source.readMap(receiverActivityInfoMap, HashMap.class.getClassLoader());
		source.readMap(action2ActivityName, HashMap.class.getClassLoader());
		source.readMap(action2ServiceName, HashMap.class.getClassLoader());
		source.readMap(receiverName2Filters, HashMap.class.getClassLoader());
		source.readMap(serviceName2Filters, HashMap.class.getClassLoader());
		source.readMap(activityName2Filters, HashMap.class.getClassLoader());
		// Read after the maps because writeToParcel writes it last; it comes back null if it was
		// null when written.
		applicationInfo = source.readParcelable(ApplicationInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format shared with the Parcel constructor, so add or move a field
		// in both places together.
		dest.writeMap(activityActivityInfoMap);
		dest.writeMap(providerInfoMapByName);
		dest.writeMap(providerInfoMapByAuthority);
		dest.writeMap(serviceInfoMap);
		dest.writeMap(receiverActivityInfoMap);
		dest.writeMap(action2ActivityName);
		dest.writeMap(action2ServiceName);
		dest.writeMap(receiverName2Filters);
		dest.writeMap(serviceName2Filters);
		dest.writeMap(activityName2Filters);
		dest.writeParcelable(applicationInfo, flags);
	}

	/**
	 * Null input is ignored, and an empty process name becomes the context's package name.
	 * Otherwise the postfix from StringUtils.getPostfix is appended to that package, e.g. postfix
	 * p1 with package com.host gives com.host:p1. If the postfix is empty, the original process
	 * name stays as it was.
	 */
	private void updateProcessName(ComponentInfo componentInfo) {
		if (componentInfo != null) {
			String packageName = context.getPackageName();
			String processName = componentInfo.processName;
			if (StringUtils.isEmpty(processName)) {
				componentInfo.processName = packageName;
			} else {
				String postfix = StringUtils.getPostfix(processName);
				if (!StringUtils.isEmpty(postfix)) {
					componentInfo.processName = String.format(Locale.ROOT, "%s:%s", packageName, postfix);
				}
			}
		}
	}

	public ServiceInfo getService(String className) {
		// A null or empty class name is logged and answered with null without a map lookup; an
		// unknown name also yields null from the map.
		if (TextUtils.isEmpty(className)) {
			Timber.w("className param is empty when call getService method");
			return null;
		} else {
			return serviceInfoMap.get(className);
		}
	}

	public ActivityInfo getActivity(String className) {
		if (TextUtils.isEmpty(className)) {
			Timber.w("className param is empty when call getActivity method");
			return null;
		} else {
			return activityActivityInfoMap.get(className);
		}
	}

	public ActivityInfo getReceiverInfo(String className) {
		if (TextUtils.isEmpty(className)) {
			Timber.w("className param is empty when call getReceiverInfo method");
			return null;
		} else {
			return receiverActivityInfoMap.get(className);
		}
	}

	/**
	 * Returns the same object held by this list, so setting fields on it changes this instance.
	 */
	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	/**
	 * The map getters return the fields themselves, not copies, so edits by callers change what
	 * this object later writes to a Parcel.
	 */
	public Map<String, List<IntentFilter>> getReceiverName2Filters() {
		return receiverName2Filters;
	}

	public Map<String, String> getAction2ActivityName() {
		return action2ActivityName;
	}

	public Map<String, String> getAction2ServiceName() {
		return action2ServiceName;
	}

	public Map<String, List<IntentFilter>> getServiceName2Filters() {
		return serviceName2Filters;
	}

	public Map<String, List<IntentFilter>> getActivityName2Filters() {
		return activityName2Filters;
	}

	public Map<String, ActivityInfo> getActivityActivityInfoMap() {
		return activityActivityInfoMap;
	}

	public Map<String, ActivityInfo> getReceiverActivityInfoMap() {
		return receiverActivityInfoMap;
	}

	public Map<String, ServiceInfo> getServiceInfoMap() {
		return serviceInfoMap;
	}

	public Map<String, ProviderInfo> getProviderInfoMapByName() {
		return providerInfoMapByName;
	}

	public Map<String, ProviderInfo> getProviderInfoMapByAuthority() {
		return providerInfoMapByAuthority;
	}

}
