/*
 * Dagger factory for CalendarPresenter. Every get or newPresenter call takes one value from each
 * provider and builds a new presenter, and create wraps the two providers in a factory.
 */
package com.meltara.plugin.information.ui.calendar;

import com.meldenix.gold.common.util.NetworkUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarPresenterFactory implements Factory {
	private final Provider<CalendarDataLoader> loaderProvider;
	private final Provider<NetworkUtil> managerProvider;

	public CalendarPresenterFactory(Provider<CalendarDataLoader> loaderProvider,
		Provider<NetworkUtil> managerProvider) {
		this.loaderProvider = loaderProvider;
		this.managerProvider = managerProvider;
	}

	@Override
	public Object get() {
		return newPresenter();
	}

	public CalendarPresenter newPresenter() {
		// Whether presenters share a loader depends on how the provider is scoped, not on this
		// class.
		return new CalendarPresenter(loaderProvider.get(), managerProvider.get());
	}

	public static Factory<CalendarPresenter> create(
		Provider<CalendarDataLoader> loaderProvider,
		Provider<NetworkUtil> managerProvider) {
		return new CalendarPresenterFactory(loaderProvider, managerProvider);
	}
}
