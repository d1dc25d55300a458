/*
 * Drives the feedback submission screen. uploadImages packs any chosen images into a multipart
 * form, pairs it with a FeedbackRequest that holds the text, and hands both to FeedbackRepository,
 * which calls back onSuccess or onError. Both callbacks update the view only while it is attached.
 * checkUpdateReplies separately reads the cached account profile JSON from local storage and tells
 * the view when there are unread replies.
 */
package com.meldenix.gold.ui.profile.feedback;

import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.common.ui.base.BasePresenter;
import com.meldenix.gold.data.model.AccountInfo;
import com.meldenix.gold.data.model.FeedbackRequest;
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 反馈Presenter
 *
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> implements FeedbackRepository.FeedbackCallback {
    private FeedbackRepository repository;

    FeedbackPresenter(FeedbackRepository repository) {
        this.repository = repository;
    }

    /**
     * A null or empty list leaves requestBody null, which tells the repository to skip the image
     * upload and submit the text alone.
     */
    void uploadImages(List<LocalMedia> imageList, String content) {
        try {
            MultipartBody requestBody = null;
            if (imageList != null && imageList.size() > 0) {

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                File f;
                String localPath;
                for (LocalMedia localMedia : imageList) {
                    // Uses the compressed copy when the media item was compressed, so the smaller
                    // file is sent.
                    localPath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                    f = new File(localPath);
                    // Every image goes under the same form field name, so three images produce
                    // three parts all named file.
                    builder.addFormDataPart("file",
                            f.getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), f));
                }

                requestBody = builder.build();
            }

            FeedbackRequest request = new FeedbackRequest();
            request.setContent(content);
            repository.submit(requestBody, request, this);
        } catch (Exception e) {
            // Any exception while building the body, such as an unreadable path, is reported the
            // same way as a failed request.
            onError();
        }
    }

    @Override
    public void onSuccess() {
        if (isViewAttached()) {
            getView().showSubmitSuccess();
        }
    }

    @Override
    public void onError() {
        if (isViewAttached()) {
            getView().showSubmitError();
        }
    }

    /**
     * 查询客户是否有未读的反馈信息
     */
    public void checkUpdateReplies() {
        try {
            String profileInfoStr = CMBGoldApplication.get().getComponent().getLocalDataSource().getProfileAccountInfo();
            // A missing or zero-length profile string skips parsing and leaves the view untouched.
            if (!TextUtils.isEmpty(profileInfoStr)) {
                AccountInfo profileInfo = CMBGoldApplication.get().getComponent().getGson().fromJson(profileInfoStr, AccountInfo.class);

                if (null != profileInfo
                        && profileInfo.getHasUpdateReplies()) {
                    // The view is called only when the flag is true; a false flag or a parse
                    // failure shows nothing.
                    getView().showUpdateReplies(profileInfo.getHasUpdateReplies());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
    }
}
