/*
 * Chooses which stub Activity model serves a plugin Activity, from the candidates
 * StubActivityManager matches to the ActivityInfo. Candidates are looked up before the lock;
 * selection and occupying then run under one lock, so two concurrent requests cannot both see the
 * same model as free before either occupies it. allocStrategy tries, in order: a model already
 * targeting this plugin class, a model in state NONE, the oldest model not in CREATED, and finally
 * the oldest model of all. findStubActivityModelBy maps a stub class name back to its model,
 * hiding models in state NONE.
 */
package com.thoughtworks.zion.host.component.activity.server;

import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.thoughtworks.zion.host.component.activity.server.model.StubActivityModel;
import com.thoughtworks.zion.host.utils.basic.StringUtils;

import timber.log.Timber;

import java.util.List;

/** 真正分配占位 Activity 的地方，此 class 必须支持多线程访问。 */
public class StubActivityAllocator {

    private final Object lock = new Object();

    private final StubActivityManager stubActivityManager;

    StubActivityAllocator(String hostPackageName) {
        this.stubActivityManager = new StubActivityManager(hostPackageName);
    }

    StubActivityModel alloc(String pkgName, ActivityInfo info) {
        List<StubActivityModel> stubActivityModels = stubActivityManager.findMatchStubOf(info);
        synchronized (lock) {
            // info.name is the plugin Activity class name that isTarget compares against.
            return allocStrategy(pkgName, info.name, stubActivityModels);
        }
    }


    /**
     * 占位 Activity 分配策略。
     * <p>
     * 构造一个合适的占位 Activity 与插件 Activity 映射关系，并且在此 Activity 不再使用的时候能够进行正确的回收。
     *
     * @param pkgName    插件 Activity 所属包名
     * @param className  插件 Activity class name
     * @param stubSet    可用于分配的占位 Activity 集合
     * @return 占位 {@link StubActivityModel} 对象
     */
    @VisibleForTesting
    StubActivityModel allocStrategy(String pkgName, String className, List<StubActivityModel> stubSet) {
        // A null list fails at once; an empty list passes every step below unmatched and reaches
        // the final null.
        if (stubSet == null) {
            Timber.e("allocStrategy: error msg: stub activity map is null");
            return null;
        }
        // Target model is alive
        StubActivityModel activityModel = findLastAliveStub(pkgName, className, stubSet);
        if (activityModel != null) {
            activityModel.occupy(pkgName, className);
            return activityModel;
        }
        // Target is not register yet
        activityModel = findNoneStub(stubSet);
        if (activityModel != null) {
            activityModel.occupy(pkgName, className);
            return activityModel;
        }
        // Target should be recycle
        activityModel = recycleUncreatedOldestStub(stubSet);
        if (activityModel != null) {
            activityModel.occupy(pkgName, className);
            Timber.d("allocStrategy: recycle  uncreated oldest stub activity=%s", activityModel.getStubActivityName());
            return activityModel;
        }
        // recycle oldest ActivityModel
        activityModel = forceRecycleOldestStub(stubSet);
        if (activityModel != null) {
            activityModel.occupy(pkgName, className);
            Timber.d("allocStrategy: force recycle oldest stub activity=%s", activityModel.getStubActivityName());
            return activityModel;
        }
        Timber.e("allocStrategy: error msg: no available stub found");
        return null;
    }


    /***************************** inner api ****************************/

    @Nullable
    private StubActivityModel findNoneStub(List<StubActivityModel> stubActivityModels) {
        for (StubActivityModel activityModel :
                stubActivityModels) {
            // Returns the first NONE model in list order.
            if (activityModel.getState() == StubActivityModel.STATE.NONE) {
                Timber.d("allocStrategy: new stub activity=%s", activityModel.getStubActivityName());
                return activityModel;
            }
        }
        return null;
    }


    private StubActivityModel findLastAliveStub(String pkgName, String className, List<StubActivityModel> stubActivityModels) {
        for (StubActivityModel activityModel :
                stubActivityModels) {
            // Returns the first model in list order whose target is this package and class.
            if (activityModel.isTarget(pkgName, className)) {
                Timber.d("allocStrategy: registered stub activity=%s", activityModel.getStubActivityName());
                return activityModel;
            }
        }
        return null;
    }

    @Nullable
    private StubActivityModel forceRecycleOldestStub(List<StubActivityModel> stubActivityModels) {
        StubActivityModel oldestActivity = null;
        for (StubActivityModel tmp : stubActivityModels) {
            if (oldestActivity == null) {
                oldestActivity = tmp;
            } else {
                // Strict less-than keeps the earlier element on equal timestamps, so list order
                // breaks ties.
                oldestActivity = tmp.getTimestamp() < oldestActivity.getTimestamp() ? tmp : oldestActivity;
            }
        }
        return oldestActivity;
    }

    @Nullable
    private StubActivityModel recycleUncreatedOldestStub(List<StubActivityModel> stubActivityModels) {
        StubActivityModel oldestActivity = null;
        for (StubActivityModel tmp : stubActivityModels) {
            // Any state other than CREATED qualifies, including NONE, though NONE models were
            // already taken by findNoneStub.
            if (tmp.getState() != StubActivityModel.STATE.CREATED) {
                if (oldestActivity == null) {
                    oldestActivity = tmp;
                } else {
                    oldestActivity = tmp.getTimestamp() < oldestActivity.getTimestamp() ? tmp : oldestActivity;
                }
            }
        }
        return oldestActivity;
    }

    /**
     * 根据 stubActivity 的 class name 查询对应的 activityModel
     *
     * @param stubActivityName 占位 Activity 的 class name
     * @return 返回 model 。
     *         如果没有查询到 model，返回 null。
     *         如果查询到 model，但 activityModel 当前不可用，返回 null。
     */
    StubActivityModel findStubActivityModelBy(String stubActivityName) {
        // A null or empty name returns null without a lookup.
        if (!StringUtils.isEmpty(stubActivityName)) {
            StubActivityModel activityModel = stubActivityManager.findStubBy(stubActivityName);
            if (activityModel == null) {
                Timber.w("can not find activityModel for stubActivityName=%s", stubActivityName);
            } else if (activityModel.getState() == StubActivityModel.STATE.NONE) {
                Timber.w("activityModel unavailable for stubActivityName=%s", stubActivityName);
            } else {
                return activityModel;
            }
        }
        return null;
    }
}
