/*
 * Resolves a stub-authority URI to the plugin content provider it addresses. toPluginUri strips
 * the stub authority, and getProvider looks up or installs the provider for the authority that
 * remains. installProvider loads the provider class through the plugin's class loader and attaches
 * it to the plugin context.
 */
package com.thoughtworks.zion.host.component.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.thoughtworks.zion.Zion;
import com.thoughtworks.zion.exception.PluginContextNotFoundException;
import com.thoughtworks.zion.host.repo.PluginRepository;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

class ProviderHelper {

    private PluginRepository repository;
    private Map<String, ContentProvider> auth2Provider;

    ProviderHelper(PluginRepository repository) {
        this.repository = repository;
        this.auth2Provider = new HashMap<>();
    }

    Uri toPluginUri(Uri uri) {
        return Uri.parse(uri.toString().replace(uri.getAuthority() + "/", ""));
    }

    /**
     * Synchronized because the HashMap is not thread-safe, and so that each authority's provider
     * is installed once.
     */
    synchronized ContentProvider getProvider(Uri uri) {
        String authority = uri.getAuthority();
        ContentProvider provider = auth2Provider.get(authority);
        if (provider == null) {
            provider = installProvider(uri);
            auth2Provider.put(authority, provider);
        }
        return provider;
    }

    private ContentProvider installProvider(Uri uri) {
        ProviderInfo providerInfo = repository.getProviderInfo(uri.getAuthority());
        Context pluginContext = getPluginContext(providerInfo.packageName);
        ClassLoader classLoader = pluginContext.getClassLoader();

        ContentProvider provider = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any load or
            // construction failure is printed and leaves provider null.
            provider = (ContentProvider) classLoader.loadClass(providerInfo.name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (provider == null) {
            Timber.e("load content provider null, classloader: %s", classLoader.toString());
        } else {
            // attachInfo binds the plugin context and provider info and, per the platform, calls
            // the provider's onCreate.
            provider.attachInfo(pluginContext, providerInfo);
        }
        return provider;
    }


    private Context getPluginContext(String packageName) {
        Context pluginContext = null;
        try {
            pluginContext = Zion.getPluginContext(packageName);
        } catch (PluginContextNotFoundException e) {
            e.printStackTrace();
        }
        if (pluginContext == null) {
            Timber.e("get plugin context null, plugin package name: %s", packageName);
        }
        return pluginContext;
    }
}
