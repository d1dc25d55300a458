/*
 * Single-method contract the component implements to fill a VerifyActivity's dependencies.
 */
package com.meltara.plugin.signin.verify;

public interface ActivityInjector {
	void inject(VerifyActivity instance);

}
