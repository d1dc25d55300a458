/*
 * Handles the backend reply to a push id upload. Only a non-null response whose data reports
 * success marks its holder as uploaded, which stops further uploads for that holder. Any other
 * reply is logged and leaves the flag false, so the next sync retries.
 */
package com.meldenix.gold.push;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.datafetch.model.PushIdResponse;
import com.meldenix.gold.common.util.LogUtil;

import io.reactivex.functions.Consumer;

final class SubscribeCallback<T> implements Consumer<ApiResponse<PushIdResponse>> {
	final PushManager.PushIdHolder pushIdHolder;

	SubscribeCallback(PushManager.PushIdHolder pushIdHolder) {
		this.pushIdHolder = pushIdHolder;
	}

	@Override
	public void accept(ApiResponse<PushIdResponse> response) {
		handleResponse(response);
	}

	public final void handleResponse(ApiResponse<PushIdResponse> response) {
		if(response != null) {
			PushIdResponse data = response.getData();
			if(data != null && data.isSuccess()) {
				LogUtil.info("CMBPushManager call mipush api success");
				this.pushIdHolder.getUploaded().set(true);
				return;
			}
		}

		LogUtil.info("CMBPushManager call mipush api response failed");
	}
}
