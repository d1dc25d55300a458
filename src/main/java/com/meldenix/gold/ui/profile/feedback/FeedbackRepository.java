/*
 * Submits feedback in one or two network steps. With a multipart body it first uploads the images
 * and then sends the FeedbackRequest carrying the returned image keys; without a body it sends the
 * request directly. Results reach the caller only through FeedbackCallback.
 */
package com.meldenix.gold.ui.profile.feedback;

import okhttp3.MultipartBody;

import com.meldenix.gold.common.datafetch.model.ApiResponse;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.model.FeedbackRequest;
import com.meldenix.gold.data.model.UploadImage;

import java.util.List;

class FeedbackRepository {
  private MainApi service;

  public interface FeedbackCallback {
    void onSuccess();

    void onError();
  }

  FeedbackRepository(MainApi service) {
    this.service = service;
  }
  void submit(MultipartBody body, FeedbackRequest keysRequest, FeedbackCallback callback) {
    if (body != null) {
      // The upload runs on the io scheduler and delivers on the main thread, so the follow-up
      // submit starts from there.
      service.uploadImage(body)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe((io.reactivex.functions.Consumer<ApiResponse<UploadImage>>) r -> submitWithKeys(r.getData().getKeyList(), keysRequest, callback),
                      (io.reactivex.functions.Consumer<Throwable>) t -> callback.onError());
    } else {
      submitWithKeys(null, keysRequest, callback);
    }
  }

  void submitWithKeys(List<String> keys, FeedbackRequest request, FeedbackCallback callback) {
    // A null or empty key list leaves the request's key list unset, so a text-only submission
    // carries no keys.
    if (keys != null && keys.size() > 0) {
      request.setKeyList(keys);
    }
    service.submitFeedback(request).compose(RxSchedulers.applySingleSchedulers())
            .subscribe(response -> callback.onSuccess(), t -> callback.onError());
  }
}
