/*
 * Declares the callback that OnResultFragment invokes with the raw request code, result code and
 * Intent.
 */
package com.meldenix.gold.common.fragment.on_activity_for_result;

import android.content.Intent;

public class ResultCallbacks {

	public interface ResultCallback{
		void onResult(int requestCode, int resultCode, Intent data);
	}

}
