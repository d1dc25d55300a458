package com.thoughtworks.zion.host;

/**
 * Compile-time constants shared by the host framework. Values are inlined at use sites, so
 * changing one means rebuilding everything that reads it.
 */
public class ZionHostConfig {
    /**
     * 开发（测试）模式配置。
     */
    public static final boolean FOR_DEV = true;

    /**
     * 框架包名。
     */
    public static final String FRAMEWORK_PACKAGE_NAME = "com.thoughtworks.zion.host";

    /**
     * 进程名尾巴。
     */
    public static final String UI_PROCESS_NAME_TAIL = "N1";
    /**
     * Suffix for the persistent process name, alongside UI_PROCESS_NAME_TAIL.
     */
    public static final String PERSIST_PROCESS_NAME_TAIL = "guard";

    /**
     * 代理组件类名片段。
     */
    public static final String CONTAINER_ACTIVITY_PART = ".loader.a.Activity";
    /**
     * Class name fragments for the proxy components. They are kept parallel to
     * CONTAINER_ACTIVITY_PART.
     */
    public static final String CONTAINER_SERVICE_PART = ".loader.s.Service";
    public static final String CONTAINER_PROVIDER_PART = ".loader.cp.ContentProvider";

    /** 进程预设数量 */
    public static final int PROCESS_COUNT = 3;
    /** 进程序号起始值 */
    public static final int PROCESS_INDEX_BASE = 100;
    /** 预设占位 Activity 中 launchMode + theme 组合的数量 */
    public static final int STUB_ACTIVITY_LAUNCHMODE_THEME_COUNT = 2;
    /**
     * 预设占位 Activity 中 launchMode + theme + taskAffinity 组合的数量
     */
    public static final int STUB_ACTIVITY_AFFINITY_GROUP_COUNT = 2;

    /**
     * 占位 Activity 中 TaskAffinity 的中缀符。
     */
    public static final String STUB_ACTIVITY_AFFINITY_INFIX = "TA";

    public static final int STUB_SERVICE_EXPORTED_COUNT = 2;


    /** 插件库 class 入口 */
    public static final String PLUGIN_LIBRARY_CLASS_ENTRY = "com.thoughtworks.zion.plugin.Entry";
    /** 插件库 class 入口方法名 */
    public static final String PLUGIN_LIBRARY_ENTRY_METHOD_NAME = "create";

}
