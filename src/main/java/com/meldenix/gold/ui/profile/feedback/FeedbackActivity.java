/*
 * Runs the feedback screen, where the user types text, attaches pictures and submits both through
 * FeedbackPresenter, while the typed text survives as a draft in AppPreferences between visits.
 * onCreate injects the presenter and preferences, binds views, attaches the presenter and asks it
 * whether new replies exist. The presenter answers through the FeedbackView callbacks
 * showSubmitSuccess, showSubmitError and showUpdateReplies. The submitted flag links a successful
 * submission to onPause, which then stores an empty draft instead of the text. A text watcher
 * keeps the submit button's enabled state and the remaining-character counter in step with the
 * input's length limit.
 */
package com.meldenix.gold.ui.profile.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.PermissionHelper;
import com.meldenix.gold.core.LoadingDialog;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.ui.main.MainActivity;
import com.meldenix.gold.ui.pictureselector.PictureSelector;
import com.meldenix.gold.ui.pictureselector.util.PictureCacheCleaner;
import com.meldenix.gold.ui.profile.feedback.history.FeedbackHistoryActivity;

public class FeedbackActivity extends BaseActivity implements FeedbackView {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.feedback_edit_text) EditText feedback;
    @BindView(R.id.profile_feedback) TextInputLayout textInputLayout;
    @BindView(R.id.submit) TextView submit;
    @BindView(R.id.rv_picture) RecyclerView rvPicture;
    @BindView(R.id.tv_picture_tip) TextView tvPictureTip;
    @BindView(R.id.tv_text_num) TextView tvTextNum;
    @BindView(R.id.iv_red_point) ImageView ivRedPoint;
    @BindView(R.id.tv_feedback_history) TextView tvFeedbackHistory;

    /**
     * Both this and draftStore are filled by the injector in onCreate and are null before it.
     */
    FeedbackPresenter mPresenter;
    AppPreferences draftStore;

    private FeedbackPictureAdapter pictureAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Set true only by showSubmitSuccess and false only by showSubmitError; onPause reads it to
     * decide whether the typed text is kept as the draft.
     */
    private boolean submitted;
    private String draft;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before initView, which reads draftStore, and before attachView,
        // which uses mPresenter.
        DaggerFeedbackComponent.builder()
                               .appComponent(CMBGoldApplication.from(this).getComponent())
                               .build()
                              .inject(this);

        setContentView(R.layout.profile_feedback);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout, and precede setSupportActionBar, which needs toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        mPresenter.attachView(this);

        initView();

        // Called after attachView so the presenter has a view to deliver showUpdateReplies to.
        mPresenter.checkUpdateReplies();
    }

    private void initView() {
        draft = draftStore.getProfileFeedback();
        feedback.setText(draft);
        // An empty or missing draft starts with submit disabled and dimmed to 0.6 alpha; a
        // restored draft leaves the button unchanged.
        if (TextUtils.isEmpty(draft)) {
            setSubmitEnabled(false, 0.6f);
        }
        // The watcher is added after setText, so restoring the draft does not trigger it, and the
        // button and counter are not updated until the first edit.
        feedback.addTextChangedListener(new FeedbackTextWatcher());

        pictureAdapter = new FeedbackPictureAdapter(3);
        // The picture grid has four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvPicture.setHasFixedSize(true);
        rvPicture.setLayoutManager(layoutManager);
        rvPicture.setAdapter(pictureAdapter);
    }

    @Override protected void onPause() {
        super.onPause();
        // After a successful submit an empty draft is stored, so the sent text does not reappear
        // on the next visit.
        draft = submitted ? "" : feedback.getText().toString();
        draftStore.setProfileFeedback(draft);
    }

    @Override protected void onDestroy() {
        PictureCacheCleaner.clean(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    @OnClick(R.id.profile_feedback_layout)
    void clickBlankHideInputWindow(View view){
        hideKeyboard(getCurrentFocus());
    }

    @OnClick(R.id.submit)
    void submitFeedback(View view) {
        // pictureAdapter exists only after initView. Submit stays disabled until the presenter
        // reports success or error, which keeps the same feedback from being uploaded twice
        // meanwhile.
        if (pictureAdapter != null) {
            submit.setEnabled(false);
            showLoading();
            draft = feedback.getText().toString();
            mPresenter.uploadImages(pictureAdapter.getSelectedPictures(), draft);
        }
    }

    @OnClick(R.id.ibtn_more)
    void gotoMoreOption(View view) {
        MoreOptionDialog.Companion.show(getSupportFragmentManager());
    }

    @OnClick(R.id.tv_feedback_history)
    void toFeedbackHistory() {
        // Hides the new-replies marker as the history screen is opened.
        showUpdateReplies(false);
        startActivity(new Intent(this, FeedbackHistoryActivity.class));
    }

    @Override public void showSubmitSuccess() {
        submit.setEnabled(true);
        hideLoading();
        Toast.makeText(this, R.string.msg_submit_success, Toast.LENGTH_SHORT).show();

        submitted = true;

        hideKeyboard(getCurrentFocus());

        startActivity(new Intent(this, MainActivity.class));
    }

    @Override public void showSubmitError() {
        submit.setEnabled(true);
        hideLoading();

        submitted = false;

        Toast.makeText(this, R.string.msg_submit_failed, Toast.LENGTH_SHORT).show();

        hideKeyboard(getCurrentFocus());
    }

    private void showLoading() {
        // The dialog is created on the first submit and reused for later ones.
        if (loadingDialog == null) {
            LoadingDialog.Companion companion = LoadingDialog.Companion;
            Context context = FeedbackActivity.this;
            loadingDialog = (LoadingDialog) companion.create(context, false);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void setSubmitEnabled(boolean enabled, float alpha) {
        submit.setEnabled(enabled);
        submit.setAlpha(alpha);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when nothing has focus; the keyboard is then left as it is.
        if (imm != null && view != null ) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        // Forwards the result to PermissionHelper before the default handling.
        PermissionHelper.INSTANCE.onPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request code 188 appends the picked pictures
        // to the adapter and 1000 replaces them. Any other code is only logged, yet the tip
        // visibility below is still refreshed.
        if (resultCode == Activity.RESULT_OK && pictureAdapter != null) {
            switch (requestCode) {
                case 188:
                    pictureAdapter.addPictures(PictureSelector.obtainMultipleResult(data));
                    break;
                case 1000:
                    pictureAdapter.setPictures(PictureSelector.obtainMultipleResult(data));
                    break;
                default:
                    Log.i("feedback activity",
                            "Neither CHOOSE_REQUEST nor PICTURE_EXTERNAL_PREVIEW_REQUEST");
                    break;
            }
            // The picture hint shows only while no picture is attached.
            if (pictureAdapter.getPictureCount() > 0) {
                tvPictureTip.setVisibility(View.GONE);
            } else {
                tvPictureTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void showUpdateReplies(boolean show) {
        if (show) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
    }

    private class FeedbackTextWatcher implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Submit is allowed for lengths from 1 up to the counter maximum inclusive. For
            // example, with a maximum of 200, either 0 or 201 characters disable and dim the
            // button.
            if (feedback.length() == 0 || feedback.length() > textInputLayout.getCounterMaxLength()) {
                setSubmitEnabled(false, 0.6f);
            } else {
                submit.setEnabled(true);
                submit.setAlpha(1);
                setSubmitEnabled(true, 1);
            }

            // Show the remaining character count once 50 or fewer are left.
            if (textInputLayout.getCounterMaxLength() - feedback.length() <= 50) {
                // Example with a maximum of 200: 160 characters leave 40, shown in gray; 210
                // characters give -10, which is clamped to 0 and shown in red; 100 characters
                // leave 100, so the counter is hidden.
                int remaining = textInputLayout.getCounterMaxLength() - feedback.length();
                if (remaining <= 0) {
                    remaining = 0;
                    tvTextNum.setTextColor(getApplication().getResources().getColor(R.color.cmb_red));
                } else {
                    tvTextNum.setTextColor(getApplication().getResources().getColor(R.color.cmbkb_gray));
                }
                tvTextNum.setText(String.format(getString(R.string.feedback_content_surplus_num),
                        remaining));
                tvTextNum.setVisibility(View.VISIBLE);
            } else {
                tvTextNum.setVisibility(View.GONE);
            }
        }

        @Override public void afterTextChanged(Editable s) {

        }
    }
}
