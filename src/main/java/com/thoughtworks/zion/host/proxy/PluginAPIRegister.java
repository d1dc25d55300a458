/*
 * Registers an API delegate class under the package name of the plugin that owns the context's
 * class loader. If no plugin matches, it only logs and returns normally without throwing.
 */
package com.thoughtworks.zion.host.proxy;

import android.content.Context;

import com.thoughtworks.zion.exception.APIRegisterFailedException;
import com.thoughtworks.zion.host.InnerZion;
import com.thoughtworks.zion.host.plugin.client.model.LoadedPlugin;

import timber.log.Timber;

public class PluginAPIRegister {

	public static void registerAPIDelegate(Context pluginContext, String delegateClassName) throws APIRegisterFailedException {
		LoadedPlugin loadedPlugin = InnerZion.getInstance().getPluginManager()
				.searchAvailablePlugin(pluginContext.getClassLoader());
		if (loadedPlugin == null) {
			Timber.d("registerAPIDelegate: error msg: no plugin found for context");
		}else {
			InnerZion.getInstance().registerAPIDelegate(loadedPlugin.getPackageName(), delegateClassName);
		}
	}
}
