/*
 * Maps a plugin activity's ActivityInfo to a short list of stub activity models, which it creates
 * on first request and caches. findMatchStubOf picks an affinity suffix: empty for singleInstance
 * or for the default affinity, and an allocated group index otherwise. findStubActivityListOf
 * joins the process tail, that suffix, a launch-mode infix and a theme infix into a prefix, and
 * builds two models for each new prefix. Affinity groups and both caches last as long as the
 * manager, and findStubBy reads back any model created so far by its stub name.
 */
package com.thoughtworks.zion.host.component.activity.server;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.thoughtworks.zion.Zion;
import com.thoughtworks.zion.exception.PluginContextNotFoundException;
import com.thoughtworks.zion.host.ZionHostConfig;
import com.thoughtworks.zion.host.component.activity.server.model.StubActivityModel;
import com.thoughtworks.zion.host.process.ProcessIdAllocator;
import com.thoughtworks.zion.host.utils.ActivityUtils;
import com.thoughtworks.zion.host.utils.basic.SysUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * StubActivity管理器
 */
 public class StubActivityManager {

    /**
     * Host package name; the process names of the stub activities are built from it.
     */
    private final String hostPackageName;

    /**
     * Affinities that have been given a group, where list position is the group index; nothing in
     * this class removes an entry, so an affinity keeps its index once assigned.
     */
    private List<String> allocatedAffinityName = new ArrayList<>();
    /**
     * Cache from stub prefix to its models, filled on the first request for that prefix.
     */
    private Map<String, List<StubActivityModel>> prefix2StubModelList = new ConcurrentHashMap<>();
    /**
     * Every model created under any prefix, keyed by stub name, so findStubBy can resolve a name
     * without knowing its prefix.
     */
    private Map<String, StubActivityModel> stubName2Model = new ConcurrentHashMap<>();

    StubActivityManager(final String hostPackageName) {
        this.hostPackageName = hostPackageName;
    }

    /**
     * Finds the stub activity models matching the given activity info.
     *
     * @param activityInfo activityInfo
     * @return StubActivities, or null if no affinity group is available
     */
    List<StubActivityModel> findMatchStubOf(ActivityInfo activityInfo) {
        String pluginPackageName = activityInfo.applicationInfo.packageName;

        // singleInstance shares the empty affinity suffix with default-affinity activities; its
        // stubs still differ from theirs through the SI launch-mode infix.
        if (activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            return findMatchStubOfDefaultAffinity(activityInfo);
        } else if (pluginPackageName.equals(activityInfo.taskAffinity)) {
            return findMatchStubOfDefaultAffinity(activityInfo);
        } else {
            // Any other affinity, including a null one that fails the equals check above, needs
            // its own group.
            return findMatchStubOfCustomAffinity(activityInfo);
        }
    }

    private List<StubActivityModel> findMatchStubOfDefaultAffinity(ActivityInfo activityInfo) {
        final String AFFINITY_SUFFIX = "";
        return findStubActivityListOf(activityInfo, AFFINITY_SUFFIX);
    }

    private List<StubActivityModel> findMatchStubOfCustomAffinity(ActivityInfo activityInfo) {
        int availableAffinityGroupIndex = findAvailableAffinityGroupIndex(activityInfo.taskAffinity);
        // A negative index means every group is taken, and the caller gets null instead of a list.
        if (availableAffinityGroupIndex < 0) {
            return null;
        }
        // Example: an affinity assigned group 1 gets STUB_ACTIVITY_AFFINITY_INFIX followed by 1 as
        // its suffix.
        String affinitySuffix = ZionHostConfig.STUB_ACTIVITY_AFFINITY_INFIX + availableAffinityGroupIndex;
        return findStubActivityListOf(activityInfo, affinitySuffix);
    }

    private synchronized List<StubActivityModel> findStubActivityListOf(ActivityInfo activityInfo, String taSuffix) {
        String processTail = SysUtils.getProcessTail(activityInfo.processName);
        // Parts join in this order: process tail, affinity suffix, launch mode, theme, so
        // activities that agree on all four share one list; a singleTop activity in group 1 with a
        // non-translucent theme ends in the infix, 1, STP and NTS.
        String stubPrefix = "com.thoughtworks.zion.host.loader.a.Activity"
                + processTail.toUpperCase(Locale.getDefault())
                + taSuffix
                + getInfixString(activityInfo);
        List<StubActivityModel> modelList = prefix2StubModelList.get(stubPrefix);
        // The lookup and the put both run under this method's lock, so the models for each prefix
        // are built once.
        if (modelList == null) {
            modelList = createStubActivityModelsFor(processTail, stubPrefix);
            prefix2StubModelList.put(stubPrefix, modelList);
        }

        return modelList;
    }

    private List<StubActivityModel> createStubActivityModelsFor(String processTail, String stubPrefix) {
        List<StubActivityModel> modelList = new ArrayList<>();
        String processName = ProcessIdAllocator.instance().getProcessName(hostPackageName, processTail);
        // Each prefix gets exactly two stubs, named with the prefix followed by 0 and by 1.
        int stubsPerPrefix = 2;
        for (int i = 0; i < stubsPerPrefix; i++) {
            StubActivityModel activityModel = new StubActivityModel(stubPrefix + i, processName);
            modelList.add(activityModel);
            stubName2Model.put(activityModel.getStubActivityName(), activityModel);
        }
        return modelList;
    }

    private synchronized int findAvailableAffinityGroupIndex(String affinityName) {
        // A repeated affinity finds its earlier group here instead of taking a new one.
        int affinityGroupIndex = allocatedAffinityName.indexOf(affinityName);
        if (affinityGroupIndex < 0) {
            affinityGroupIndex = allocAffinityGroup(affinityName);
        }

        return affinityGroupIndex;
    }

    private int allocAffinityGroup(String affinityName) {
        int size = allocatedAffinityName.size();
        int index;
        // Indexes run from 0 to STUB_ACTIVITY_AFFINITY_GROUP_COUNT minus one; entries are only
        // appended, so the current size is the next free index.
        if (size < ZionHostConfig.STUB_ACTIVITY_AFFINITY_GROUP_COUNT) {
            index = size;
            allocatedAffinityName.add(affinityName);
        } else {
            index = -1;
            Timber.e("findAvailableAffinityGroupIndex: error msg: all stub affinity group had been allocated");
        }

        return index;
    }

    StubActivityModel findStubBy(String stubName) {
        return stubName2Model.get(stubName);
    }

    private String getInfixString(final ActivityInfo activityInfo) {
        final String launchModeInfix = getLaunchModeInfix(activityInfo.launchMode);
        final String themeInfix = getThemeInfix(activityInfo);

        return launchModeInfix + themeInfix;
    }

    /**
     * Standard and any other unlisted launch mode fall to NR.
     */
    private String getLaunchModeInfix(final int launchMode) {
        String infix;

        switch (launchMode) {
            case ActivityInfo.LAUNCH_SINGLE_TOP:
                infix = "STP";
                break;
            case ActivityInfo.LAUNCH_SINGLE_TASK:
                infix = "ST";
                break;
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                infix = "SI";
                break;
            default:
                infix = "NR";
                break;
        }
        return infix;
    }

    private String getThemeInfix(final ActivityInfo activityInfo) {
        int theme = activityInfo.theme;
        String infix;

        // The four listed framework themes count as translucent without reading any attributes.
        switch (theme) {
            case android.R.style.Theme_Dialog:
            case android.R.style.Theme_Translucent_NoTitleBar:
            case android.R.style.Theme_Translucent_NoTitleBar_Fullscreen:
            case android.R.style.Theme_Translucent:
                infix = "TS";
                break;

            default:
                infix = "NTS";
                // For other themes, the plugin's own window attribute decides; if the plugin
                // context cannot be found, the exception is logged and NTS stands.
                try {
                    Context pluginContext = Zion.getPluginContext(activityInfo.packageName);
                    if (ActivityUtils.isActivityWindowTranslucent(pluginContext, activityInfo)) {
                        infix = "TS";
                        Timber.i("Window_windowIsTranslucent is true, choose TS %s", activityInfo);
                    }
                } catch (PluginContextNotFoundException e) {
                    Timber.i(e,"PluginContextNotFoundException while get Window_windowIsTranslucent attr");
                }
                break;
        }

        return infix;
    }
}
