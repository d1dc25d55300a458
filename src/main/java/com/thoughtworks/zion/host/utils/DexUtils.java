/*
 * Turns a plugin APK file into the data the host keeps about it. getPackageInfo has PackageManager
 * parse the archive. getOrCreateComponentList wraps that result in a ComponentList, then fills its
 * filter and action maps by walking the binary AndroidManifest.xml itself, since the parsed
 * component infos carry no intent filters. optimizePlugin stands apart: it only forces dex
 * optimization, using ApkUtils for the native library directory.
 */
package com.thoughtworks.zion.host.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.PatternMatcher;

import com.thoughtworks.zion.host.plugin.server.model.ComponentList;
import com.thoughtworks.zion.host.plugin.server.model.PluginInfo;

import dalvik.system.DexClassLoader;

import org.xmlpull.v1.XmlPullParser;

import timber.log.Timber;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a plugin APK: its package information, its components with their intent filters, and the
 * optimized form of its dex.
 */
public final class DexUtils {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private DexUtils() {
    }

    /**
     * Parses the APK at path with its activities, services, receivers, providers and meta-data,
     * plus its signatures when withSignatures is set. The application info is pointed at the APK so
     * its resources can be loaded. Returns null when the file can't be parsed.
     */
    public static PackageInfo getPackageInfo(Context context, String path, boolean withSignatures) {
        // GET_META_DATA also fills the metaData bundles of the application and its components.
        int flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
        if (withSignatures) {
            flags |= PackageManager.GET_SIGNATURES;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageArchiveInfo returns null for a file it can't parse. A thrown exception is
            // likewise turned into a null result.
            packageInfo = context.getPackageManager().getPackageArchiveInfo(path, flags);
        } catch (Exception e) {
            Timber.e(e, "parse package failed: %s", path);
        }
        // The paths are set only when parsing succeeded. A null PackageInfo is returned unchanged.
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            packageInfo.applicationInfo.sourceDir = path;
            packageInfo.applicationInfo.publicSourceDir = path;
        }
        return packageInfo;
    }

    /**
     * Builds the plugin's component list from its package information and adds the intent filters
     * of its manifest, with the action maps they give (the last component declaring an action wins
     * it). Returns null without package information.
     */
    public static ComponentList getOrCreateComponentList(Context context, PluginInfo pluginInfo, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        // The list is built first, so parsing only adds entries to the maps it exposes.
        ComponentList componentList = new ComponentList(context, packageInfo, pluginInfo);
        try {
            // pluginInfo.getPath must already point at the APK here, which is what
            // ApkUtils.installApkFile sets it to.
            parseIntentFilters(context, pluginInfo.getPath(), packageInfo.packageName, componentList);
        } catch (Exception e) {
            Timber.e(e, "parse intent filters failed: %s", pluginInfo.getPath());
        }
        return componentList;
    }

    /**
     * Loads the plugin's dex once through a class loader whose optimized directory is
     * "plugin_odex", so the optimized file is ready before the plugin first runs.
     */
    public static void optimizePlugin(Context context, PluginInfo pluginInfo) {
        try {
            // This is the same directory ApkUtils.getDexFile looks in, so uninstallApkFile can
            // find the optimized file.
            String optimizedDirectory = context.getDir("plugin_odex", Context.MODE_PRIVATE).getPath();
            String libraryPath = ApkUtils.getNativeLibsDir(context, pluginInfo).getPath();
            // The loader is thrown away; constructing it is what makes the runtime produce the
            // optimized dex. The host's class loader is its parent.
            new DexClassLoader(pluginInfo.getPath(), optimizedDirectory, libraryPath, context.getClassLoader());
        } catch (Throwable e) {
            Timber.e(e, "optimize plugin failed: %s", pluginInfo.getPath());
        }
    }

    /**
     * Reads the manifest as a stream of start and end tags. A filter is attached to the component
     * element that encloses it, and filters outside activity, activity-alias, service and receiver
     * are dropped.
     */
    private static void parseIntentFilters(Context context, String apkPath, String packageName,
                                           ComponentList componentList) throws Exception {
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        // addAssetPath is called by reflection. It returns a cookie naming the added APK, and 0
        // when the path could not be added.
        int cookie = (Integer) addAssetPath.invoke(assetManager, apkPath);
        if (cookie == 0) {
            Timber.w("add asset path failed: %s", apkPath);
            return;
        }
        // Opening by cookie reads the plugin's own manifest, not the host's.
        XmlResourceParser parser = assetManager.openXmlResourceParser(cookie, "AndroidManifest.xml");
        try {
            // The nesting is tracked through these three variables instead of a stack.
            // componentTag and componentName describe the enclosing component, and filter is the
            // intent-filter currently open.
            String componentTag = null;
            String componentName = null;
            IntentFilter filter = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                if (type == XmlPullParser.START_TAG) {
                    if ("activity".equals(tag) || "activity-alias".equals(tag) || "service".equals(tag)
                            || "receiver".equals(tag)) {
                        componentTag = tag;
                        // An activity-alias is recorded under its own android:name, not its
                        // target. A missing name leaves componentName null, so that component's
                        // filters are skipped.
                        componentName = fullClassName(packageName, parser.getAttributeValue(ANDROID_NS, "name"));
                    } else if ("intent-filter".equals(tag) && componentName != null) {
                        filter = new IntentFilter();
                    } else if (filter != null) {
                        readFilterElement(parser, tag, filter);
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    // A filter is stored only at its end tag, once all of its children have been
                    // read.
                    if ("intent-filter".equals(tag) && filter != null) {
                        addFilter(componentList, componentTag, componentName, filter);
                        filter = null;
                    } else if (tag != null && tag.equals(componentTag)) {
                        componentTag = null;
                        componentName = null;
                    }
                }
            }
        } finally {
            // Closed in finally so the parser and the asset manager are released even when parsing
            // throws.
            parser.close();
            assetManager.close();
        }
    }

    /**
     * Adds one manifest child element to the open filter. Each attribute of a data element is
     * optional and is added on its own.
     */
    private static void readFilterElement(XmlResourceParser parser, String tag, IntentFilter filter) throws Exception {
        if ("action".equals(tag)) {
            String action = parser.getAttributeValue(ANDROID_NS, "name");
            // An element without android:name is skipped rather than adding a null action or
            // category.
            if (action != null) {
                filter.addAction(action);
            }
        } else if ("category".equals(tag)) {
            String category = parser.getAttributeValue(ANDROID_NS, "name");
            if (category != null) {
                filter.addCategory(category);
            }
        } else if ("data".equals(tag)) {
            String scheme = parser.getAttributeValue(ANDROID_NS, "scheme");
            if (scheme != null) {
                filter.addDataScheme(scheme);
            }
            String host = parser.getAttributeValue(ANDROID_NS, "host");
            if (host != null) {
                // The port may be null, which IntentFilter treats as matching any port.
                filter.addDataAuthority(host, parser.getAttributeValue(ANDROID_NS, "port"));
            }
            String path = parser.getAttributeValue(ANDROID_NS, "path");
            if (path != null) {
                // path, pathPrefix and pathPattern map to the literal, prefix and simple glob
                // matchers, following their manifest meaning.
                filter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
            }
            String pathPrefix = parser.getAttributeValue(ANDROID_NS, "pathPrefix");
            if (pathPrefix != null) {
                filter.addDataPath(pathPrefix, PatternMatcher.PATTERN_PREFIX);
            }
            String pathPattern = parser.getAttributeValue(ANDROID_NS, "pathPattern");
            if (pathPattern != null) {
                filter.addDataPath(pathPattern, PatternMatcher.PATTERN_SIMPLE_GLOB);
            }
            String mimeType = parser.getAttributeValue(ANDROID_NS, "mimeType");
            if (mimeType != null) {
                // addDataType throws MalformedMimeTypeException for a bad type. It propagates out
                // of parseIntentFilters and stops parsing the rest of the manifest.
                filter.addDataType(mimeType);
            }
        }
    }

    /**
     * Appends the filter to the component's list. For services, and for activities and aliases, it
     * also maps each of the filter's actions to the component's name.
     */
    private static void addFilter(ComponentList componentList, String componentTag, String componentName,
                                  IntentFilter filter) {
        Map<String, List<IntentFilter>> name2Filters;
        Map<String, String> action2Name = null;
        // Receivers get no action map, so only services and activities can be looked up by action.
        if ("service".equals(componentTag)) {
            name2Filters = componentList.getServiceName2Filters();
            action2Name = componentList.getAction2ServiceName();
        } else if ("receiver".equals(componentTag)) {
            name2Filters = componentList.getReceiverName2Filters();
        } else {
            name2Filters = componentList.getActivityName2Filters();
            action2Name = componentList.getAction2ActivityName();
        }
        List<IntentFilter> filters = name2Filters.get(componentName);
        // The list is created on first use, so a component with several filters keeps all of them
        // in manifest order.
        if (filters == null) {
            filters = new ArrayList<>();
            name2Filters.put(componentName, filters);
        }
        filters.add(filter);
        if (action2Name != null) {
            for (int i = 0; i < filter.countActions(); i++) {
                // put overwrites any earlier entry. If components A and then B both declare the
                // same action, it ends up mapped to B.
                action2Name.put(filter.getAction(i), componentName);
            }
        }
    }

    /**
     * ".Foo" and "Foo" are relative to the package; a name with a dot elsewhere is already full.
     */
    private static String fullClassName(String packageName, String name) {
        if (name == null) {
            return null;
        }
        // For package "com.foo", ".ui.Main" becomes "com.foo.ui.Main".
        if (name.startsWith(".")) {
            return packageName + name;
        }
        // A name with no dot gains the package and a dot, so "Main" becomes "com.foo.Main".
        if (name.indexOf('.') < 0) {
            return packageName + "." + name;
        }
        return name;
    }
}
