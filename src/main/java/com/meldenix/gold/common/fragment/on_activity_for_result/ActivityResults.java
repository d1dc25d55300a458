/*
 * Starts an activity for a result and exposes that result as an Observable. It finds, or adds
 * once, a headless OnResultFragment tagged TAG in the host activity's support fragment manager,
 * then delegates the start to it.
 */
package com.meldenix.gold.common.fragment.on_activity_for_result;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import io.reactivex.Observable;

public class ActivityResults {
	private static String TAG = "OnResultFragment";

	private static OnResultFragment getOrCreateFragment(FragmentActivity activity){
		OnResultFragment fragment = findFragment(activity);
		if(fragment == null){
			fragment = new OnResultFragment();
			FragmentManager manager = activity.getSupportFragmentManager();
			manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			// Running the add at once means a later call finds the fragment by tag instead of
			// adding a duplicate. It also means the fragment is attached before startForResult
			// uses it.
			manager.executePendingTransactions();//立即执行事务

		}

		return fragment;
	}

	private static OnResultFragment findFragment(FragmentActivity activity){
		FragmentManager fragmentManager = activity.getSupportFragmentManager();

		return (OnResultFragment)fragmentManager.findFragmentByTag(TAG);
	}

	/**
	 * 通过 Fragment 或者 FragmentActivity 进行 startActivityForResult 操作
	 * 此方法返回Observable<ActivityResult>，其他类型返回null
	 */
	public static Observable<ActivityResult> startForResult(Object activity, Intent intent, int requestCode){
		if(activity instanceof Fragment){
			// For a Fragment caller, the helper fragment goes into that fragment's host activity,
			// so the result is delivered there and not to the caller.
			return getOrCreateFragment(((Fragment) activity).getActivity()).startForResult(intent, requestCode);
		}
		else if(activity instanceof FragmentActivity){
			return getOrCreateFragment((FragmentActivity)activity).startForResult(intent, requestCode);
		}

		// Any other caller type gets null, so callers must check before subscribing.
		return null;
	}
}
