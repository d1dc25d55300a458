/*
 * Holds nothing and supplies nothing; DaggerAppComponent.Builder only null-checks it.
 */
package com.meldenix.gold.di.module;

/**
 * 不提供任何依赖的空模块，仅可作为已弃用的参数传给组件的 Builder。
 */
public class LegacyModule {

	public LegacyModule() {
	}
}
