/*
 * Loads feedback history in pages of 20 and posts replies to existing feedback. loadReplies
 * fetches one page, then applyReplies or applyMessage update the view. Both clear the loading
 * flag, which blocks overlapping requests, and hasMore reports whether the last page was full.
 * uploadImages uploads any images first and attaches their keys to a FeedbackRequest sent through
 * replyFeedback. Page-load subscriptions are gathered in a CompositeDisposable that dispose()
 * clears. The static handle methods are the entry points the Rx lambdas call.
 */
package com.meldenix.gold.ui.profile.feedback.history;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.google.gson.Gson;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.FeedbackHistory;
import com.meldenix.gold.data.model.FeedbackRequest;
import com.meldenix.gold.data.model.UploadImage;
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia;

import java.io.File;
import java.util.List;

public final class FeedbackHistoryPresenter extends FeedbackHistoryContract.Presenter {
    private final MainApi profileService;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * True while a page request is in flight; loadReplies does nothing while it is set, and both
     * result paths reset it.
     */
    private boolean loading;
    /**
     * True when the last page returned at least 20 items, meaning another page may exist.
     */
    private boolean hasMoreData;
    public static final Companion companion = new Companion();
    private int page;

    /**
     * The page number is stored even when the call is skipped because a load is running or no view
     * is attached.
     */
    public void loadReplies(int pageNo) {
        this.page = pageNo;
        if (!this.loading && isViewAttached()) {
            this.loading = true;
            // Asks for 20 items per page; the same 20 decides hasMoreData in applyReplies.
            io.reactivex.disposables.Disposable disposable = profileService.getFeedbacks(page, 20)
                    .compose(RxSchedulers.applySingleSchedulers())
                    .subscribe(it -> {
                        FeedbackHistoryPresenter presenter = this;
                        List data = it.getData();
                        handleReplies(presenter, data);
                        return;
                    }, it_ -> {
                        FeedbackHistoryPresenter presenter = this;
                        String message = it_.getMessage();
                        handleMessage(presenter, message);
                        return;
                    });
            // Tracked so that dispose() can cancel a page request that is still running.
            disposables.add(disposable);

        }
    }

    private void applyReplies(List<FeedbackHistory> result) {
        try {
            // For example, 20 items set the flag true, while 7 items or an empty page set it
            // false.
            this.hasMoreData = result.size() >= 20;
            if (result.isEmpty()) {
                FeedbackHistoryContract.View it = getView();
                if (it != null) {
                    // An empty page is shown as an empty message rather than an empty list.
                    it.showMessage("");
                }

            } else {
                FeedbackHistoryContract.View replyList = getView();
                if (replyList != null) {
                    replyList.showReplies(result);
                }

            }
        } catch (Exception e) {
            // Any failure while handling the list, such as a null result failing at size(), falls
            // back to an empty message.
            String message = "";
            FeedbackHistoryContract.View messageList = getView();
            if (messageList != null) {
                messageList.showMessage(message);
            }

        }
        // Runs after both branches and after the catch, so a bad response cannot leave loading
        // stuck at true.
        this.loading = false;
        FeedbackHistoryContract.View it = getView();
        if (it != null) {
            it.hideLoading();
        }
    }

    /**
     * Error path of loadReplies: shows the throwable's message, hides loading and allows the next
     * load.
     */
    private void applyMessage(String message) {
        FeedbackHistoryContract.View messageList = getView();
        if (messageList != null) {
            messageList.showMessage(message);
        }
        FeedbackHistoryContract.View it = getView();
        if (it != null) {
            it.hideLoading();
        }

        this.loading = false;
    }

    public final boolean hasMore() {
        return this.hasMoreData;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    /**
     * replyId is passed unchanged to replyFeedback; content becomes the request text.
     */
    public void uploadImages(final Integer replyId, List<? extends LocalMedia> imageList, final String content) {
        try {
            FeedbackHistoryContract.View uploading = getView();
            if (uploading != null) {
                uploading.showUploading();
            }

            // Stays null when there are no images, which sends the request straight to
            // submitWithKeys without an upload.
            MultipartBody requestBody = (MultipartBody) null;
            if (imageList != null && (!imageList.isEmpty())) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (LocalMedia localMedia : imageList) {
                    String localPath;
                    if (localMedia.isCompressed()) {
                        localPath = localMedia.getCompressPath();
                    } else {
                        localPath = localMedia.getPath();
                    }
                    File file = new File(localPath);
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(
                            MediaType.parse("multipart/form-data; charset=utf-8"), file));
                }

                requestBody = builder.build();
            }

            final FeedbackRequest request = new FeedbackRequest();
            request.setContent(content);

            if (requestBody != null) {
                // Subscribes on io and observes on the main thread; unlike page loads, this
                // subscription is not added to disposables.
                profileService.uploadImage(requestBody)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(uploadImageCMBBaseModel -> {
                            UploadImage imageKeyList = uploadImageCMBBaseModel.getData();
                            // The key list returned by the upload becomes the reply's key list.
                            handleUpload(this, replyId, imageKeyList.getKeyList(), request);
                            return;
                        }, it -> handleThrowable(this, it));
            } else {
                submitWithKeys(replyId, null, request);
            }
        } catch (Exception e) {
            // A failure while building the request is reported through showError with no
            // throwable, which still shows the upload error.
            showError((Throwable) null);
        }
    }

    private void submitWithKeys(Integer replyId, List<String> keys, FeedbackRequest request) {
        // Null or empty keys leave the request's key list unset, so a text-only reply carries no
        // keys.
        if (keys != null && (!keys.isEmpty())) {
            request.setKeyList(keys);
        }
        profileService.replyFeedback(replyId, request)
                .compose(RxSchedulers.applySingleSchedulers())
                .subscribe(it -> handleUploadSuccess(this), it_ -> handleThrowable(this, it_));
    }

    private void notifySuccess() {
        FeedbackHistoryContract.View successSubmit = getView();
        if (successSubmit != null) {
            successSubmit.showUploadSuccess();
        }

    }

    private void showError(Throwable e) {
        if (e != null) {
            String message = e.getMessage();
        }

        FeedbackHistoryContract.View errorSubmit = getView();
        if (errorSubmit != null) {
            // Every failure, with or without a throwable, ends in the same showUploadError call.
            errorSubmit.showUploadError();
        }

    }

    public final void dispose() {
        // clear() cancels tracked page loads but leaves the container usable, so the presenter can
        // load again afterward.
        disposables.clear();
    }

    /**
     * Reads the cached account profile JSON from local preferences and parses it with the app's
     * Gson. Returns null when the string is null or zero-length or when parsing throws.
     */
    public final AccountInfo readFeedbackStatus() {
        CMBGoldApplication application = CMBGoldApplication.get();
        AppPreferences preferences = application.getComponent().getLocalDataSource();
        String profileStr = preferences.getProfileAccountInfo();
        application = CMBGoldApplication.get();
        Gson gson = application.getComponent().getGson();
        AccountInfo result = (AccountInfo) null;
        AccountInfo profileInfo = result;
        CharSequence charSequence = profileStr;
        boolean isEmpty;
        // A zero-length string is treated like null and skips parsing.
        if (charSequence != null && charSequence.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            try {
                profileInfo = gson.fromJson(profileStr, AccountInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }

            result = profileInfo;
        }

        return result;
    }

    /**
     * Static bridges that the Rx lambdas call to reach the private apply, submit, notify and error
     * methods.
     */
    public static final void handleReplies(FeedbackHistoryPresenter presenter, List data) {
        presenter.applyReplies((List) data);
    }

    public static final void handleUpload(FeedbackHistoryPresenter presenter, Integer pReplyId, List keyList, FeedbackRequest pRequest) {
        presenter.submitWithKeys(pReplyId, (List) keyList, pRequest);
    }

    public static final void handleUploadSuccess(FeedbackHistoryPresenter presenter) {
        presenter.notifySuccess();
    }

    public static final void handleThrowable(FeedbackHistoryPresenter presenter, Throwable it) {
        presenter.showError(it);
    }

    public static final void handleMessage(FeedbackHistoryPresenter presenter, String message) {
        presenter.applyMessage(message);
    }

    public FeedbackHistoryPresenter(MainApi profileService) {
        super();
        this.profileService = profileService;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
