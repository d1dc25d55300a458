/*
 * Holds one activity result as OnResultFragment emits it: the request code, result code and
 * returned Intent. Only the result code and Intent have getters.
 */
package com.meldenix.gold.common.fragment.on_activity_for_result;

import android.content.Intent;

public class ActivityResult {
	private int resultCode;
	private int requestCode;

	private Intent data;

	public ActivityResult(int requestCode, int resultCode, Intent data){
		this.requestCode = requestCode;
		this.resultCode  = resultCode;
		this.data = data;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}
}
