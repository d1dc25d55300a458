/*
 * Headless retained fragment that turns onActivityResult into RxJava events. startForResult
 * registers a PublishSubject under the request code and returns it, with the real
 * startActivityForResult deferred until subscription. onActivityResult looks the code up, emits
 * one ActivityResult, completes and forgets the subject. A second map of plain callbacks, keyed
 * the same way, is checked in the same pass.
 */
package com.meldenix.gold.common.fragment.on_activity_for_result;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

/**
 * 提供接收Activity onActivityResult事件
 * 使用Rxjava方式 Observable方式调用
 */

public class OnResultFragment extends Fragment{
	private SparseArray<ResultCallbacks.ResultCallback> callbacks = new SparseArray<>();
	private SparseArray<PublishSubject<ActivityResult>> subjects = new SparseArray<>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps both maps across configuration changes, so a result that
		// arrives after a rotation still finds its subject.
		setRetainInstance(true);
	}

	/**
	 * 获取ActivityResult 的Observable
	 * 订阅时调用 startActivityForResult
	 */
	public Observable<ActivityResult> startForResult(final Intent intent, final int requestCode){
		PublishSubject<ActivityResult> subject = PublishSubject.create();
		// A new call with a request code already in the map replaces the earlier subject, and that
		// subject's subscribers then receive nothing.
		subjects.put(requestCode, subject);

		// Launching in doOnSubscribe means nothing starts until someone subscribes. A
		// PublishSubject delivers only to existing subscribers, so the result cannot arrive before
		// anyone listens. Each further subscription launches the activity again.
		return subject.doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//Rxjava 方式
		PublishSubject<ActivityResult> subject = subjects.get(requestCode);
		if(subject != null){
			// The entry is removed before emitting, so each registration is served once and a
			// later result with the same code finds nothing.
			subjects.remove(requestCode);
			subject.onNext(new ActivityResult(requestCode, resultCode, data));
			subject.onComplete();
		}

		//Callback 方式
		ResultCallbacks.ResultCallback callback = callbacks.get(requestCode);
		if(callback != null){
			callbacks.remove(requestCode);
			callback.onResult(requestCode, resultCode, data);;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
