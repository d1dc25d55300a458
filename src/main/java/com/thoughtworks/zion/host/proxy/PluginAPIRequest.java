/*
 * Static entry point that passes an API name and a parameter bundle to InnerZion.request and
 * returns the reply bundle.
 */
package com.thoughtworks.zion.host.proxy;

import android.os.Bundle;

import com.thoughtworks.zion.exception.APINotFoundException;
import com.thoughtworks.zion.host.InnerZion;

public class PluginAPIRequest {

	public static Bundle request(String api, Bundle parameters) throws APINotFoundException {
		return InnerZion.getInstance().request(api, parameters);
	}
}
