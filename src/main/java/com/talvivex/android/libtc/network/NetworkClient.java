/*
 * Provides one process-wide client that submits HTTP tasks to an executor after registered
 * interceptors get a chance to veto them. It also holds the shared security helper, the
 * connectivity checker and the result filters for other code to read. Building it installs an
 * in-memory cookie store as the default cookie handler. Cookies accepted by connections that use
 * the default handler then last only until clearCookies is called or the process ends.
 */
package com.talvivex.android.libtc.network;

import android.content.Context;

import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.network.filter.ResultFilter;
import com.talvivex.android.libtc.network.filter.TaskFilter;
import com.talvivex.android.libtc.network.security.MemoryCookieStore;
import com.talvivex.android.libtc.network.security.NetworkSecurity;
import com.talvivex.android.libtc.network.task.HttpTask;
import com.talvivex.android.libtc.network.task.TaskExecutor;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class NetworkClient {
    private Context appContext;
    private TaskExecutor executor;
    private List<TaskFilter> interceptors;
    private List<ResultFilter> resultFilters;
    private NetworkSecurity security;
    private NetworkStateChecker stateChecker;
    private CookieStore cookieStore;

    /**
     * Private, so sharedInstance is the only way in; the context is checked before any use.
     */
    private NetworkClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }
        // Only the application context is kept, so the singleton never holds on to a short-lived
        // context.
        this.appContext = context.getApplicationContext();
        this.executor = new TaskExecutor();
        this.interceptors = new ArrayList<TaskFilter>(16);
        this.resultFilters = new ArrayList<ResultFilter>(16);
        this.security = new NetworkSecurity(context);
        this.stateChecker = new NetworkStateChecker(context);

        ErLog.d("construct NetworkClient");

        this.cookieStore = new MemoryCookieStore();

        // ACCEPT_ALL stores cookies from any host.
        CookieManager cm = new CookieManager(this.cookieStore, CookiePolicy.ACCEPT_ALL);

        try {
            // If setDefault is denied, the error is logged and the client is built anyway, just
            // without the cookie handler.
            CookieHandler.setDefault(cm);
        } catch (SecurityException e) {
            ErLog.exception(e);
        }
    }

    /**
     * volatile so the double-checked lock in sharedInstance hands out only a fully built client.
     */
    private static volatile NetworkClient instance;

    /**
     * The context is used only on the first call; later calls return the same client and ignore
     * their argument.
     */
    public static NetworkClient sharedInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient(context);
                }
            }
        }
        return instance;
    }

    public void clearCookies() {
        this.cookieStore.removeAll();
    }

    /**
     * Interceptors run in insertion order. The first whose accept returns true stops the task, and
     * the caller gets null, as for a null task. Otherwise the executor's Future is returned.
     */
    public Future execute(HttpTask task) {
        if (task != null) {
            for (TaskFilter interceptor : interceptors) {
                if (interceptor.accept(appContext, task)) {
                    return null;
                }
            }
            return executor.submit(task);
        }
        return null;
    }

    public void insertInterceptor(TaskFilter interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    public void insertResultFilter(ResultFilter resultFilter) {
        if (resultFilter != null) {
            this.resultFilters.add(resultFilter);
        }
    }

    public NetworkSecurity networkSecurity() {
        return security;
    }

    public NetworkStateChecker networkState() {
        return stateChecker;
    }

    /**
     * Returns the live list, so callers see later insertions.
     */
    public List<ResultFilter> resultFilters() {
        return this.resultFilters;
    }
}
