/*
 * Shows a dialog that starts downloading the update APK as soon as the fragment is created and
 * shows percent and size as each status arrives. When the download completes it installs the file
 * and closes; on an error it shows a toast and closes. The VersionInfo arrives through the
 * arguments under "download_info", and onCreate reads it before startDownload uses its URL. The
 * subscription field stops a second start and is unsubscribed in onDestroy, so any dismissal also
 * cancels this fragment's own download.
 */
package com.meldenix.gold.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.model.DownloadConfig;
import com.meldenix.gold.data.model.VersionInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import zlc.season.rxdownload.entity.DownloadStatus;

public class AppDownloadFragment extends DialogFragment {

  private VersionInfo updateInfo;
  private TextView progressText;
  private TextView sizeText;
  private ProgressBar progressBar;
  private TextView cancelButton;
  private TextView backgroundButton;

  private String filePath;
  private Subscription subscription;

  public static AppDownloadFragment newInstance(VersionInfo info) {
    AppDownloadFragment fragment = new AppDownloadFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("download_info", info);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs before the arguments are read.
    AppFragmentComponent.builder()
        .setComponent(CMBGoldApplication.get().getComponent())
        .build()
        .injectDownloadFragment(this);
    // The arguments are set only in newInstance; a fragment created any other way has none here,
    // and this line throws.
    updateInfo = (VersionInfo) getArguments().getSerializable("download_info");
    startDownload();
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    View view = getActivity().getLayoutInflater().inflate(R.layout.app_download_dialog, null);

    Dialog dialog = new Dialog(getActivity());
    dialog.setContentView(view);
    // Touching outside the dialog does not close it, but the back key still can.
    dialog.setCanceledOnTouchOutside(false);
    styleDialog(dialog);
    bindViews(view);

    return dialog;
  }

  private void bindViews(View view) {
    progressText = (TextView) view.findViewById(R.id.tv_download_progress);
    sizeText = (TextView) view.findViewById(R.id.tv_download_size);
    cancelButton = (TextView) view.findViewById(R.id.cancel_download_btn);
    backgroundButton = (TextView) view.findViewById(R.id.tv_background);
    progressBar = (ProgressBar) view.findViewById(R.id.pg_download);

    cancelButton.setOnClickListener(new DismissClickListener(this));
    backgroundButton.setOnClickListener(new DownloadClickListener(this));
  }

  /**
   * Dismissing removes the fragment, so onDestroy unsubscribes and the download stops.
   */
  final void onCancelClick(View view) {
    dismiss();
  }

  /**
   * Posts a DownloadConfig with the same URL on the default EventBus, then dismisses. That
   * dismissal cancels this fragment's own download, so only a subscriber to the event can carry it
   * on.
   */
  final void onBackgroundClick(View view) {
    DownloadConfig config = new DownloadConfig(updateInfo.getDownloadUrl());
    EventBus.getDefault().post(config);
    dismiss();
  }

  private void startDownload() {
    // A non-null subscription means the download has already started, so calling this again does
    // nothing.
    if (subscription == null) {
      try {
        // The public Download folder is created if it is missing. The result of mkdirs is ignored.
        File dir = new File("/storage/emulated/0/Download/");
        if (!dir.exists()) {
          dir.mkdirs();
        }

        // The path uses the same file name that ApkDownloadHelper.download saves as, and
        // installIfAllowed uses this same path.
        filePath = "/storage/emulated/0/Download/cmbGold.apk";
        subscription = ApkDownloadHelper.download(updateInfo.getDownloadUrl(),
            new ApkDownloadHelper.DownloadCallback() {
              @Override public void onComplete() {
                // If install permission is missing, installApk only opens settings, and the dialog
                // still closes.
                ApkDownloadHelper.installApk(getActivity(), filePath);
                dismiss();
              }

              @Override public void onError(Throwable e) {
                Toast.makeText(getActivity(), R.string.error_network_string, Toast.LENGTH_SHORT).show();
                dismiss();
              }

              @Override public void onProgress(DownloadStatus status) {
                // Percentage truncated to a whole number.
                Float progress = status.getTotalSize() > 0
                    ? (float) status.getDownloadSize() / status.getTotalSize() * 100 : 0f;
                // Multiplying and then dividing by 100 leaves the value unchanged; only the int
                // cast changes it.
                int percent = (int) (progress * 100 / 100);
                progressText.setText(String.valueOf(percent) + "%");
                progressBar.setProgress(percent);
                // The size line uses the library's own formatted status text.
                sizeText.setText(status.getFormatStatusString());
              }
            });
      } catch (Exception e) {

        e.printStackTrace();
      }

    }
  }

  /**
   * Nothing is stopped here, so the download keeps running while the dialog is hidden.
   */
  @Override public void onStop() {
    super.onStop();
  }

  private void styleDialog(Dialog dialog) {
    Window window = dialog.getWindow();
    // The transparent window background lets only the inflated layout show, centered and full
    // width.
    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }

  /**
   * Unsubscribing also stops callbacks from reaching views and a dialog that are already gone.
   */
  @Override public void onDestroy() {
    if (subscription != null) {
      if (!subscription.isUnsubscribed()) {
        subscription.unsubscribe();
      }
    }
    super.onDestroy();
  }
}
