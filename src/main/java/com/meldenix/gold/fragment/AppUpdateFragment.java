/*
 * Shows the "new version available" dialog and sends the user down the right update path. onCreate
 * injects versionStore and browserLauncher, registers a connectivity receiver for the fragment's
 * lifetime and reads the VersionInfo from its arguments. onCreateDialog then builds the dialog and
 * locks it open when the update is forced. Update now sends APK links to AppDownloadFragment,
 * asking first when the device is on a mobile connection, and sends other links to the app market.
 * Closing or backing out of an optional update records its version in versionStore.
 */
package com.meldenix.gold.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.core.AppStoreLauncher;
import com.meldenix.gold.core.BackPressHandler;
import com.meldenix.gold.core.NetworkChangeReceiver;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.model.VersionInfo;

public class AppUpdateFragment extends DialogFragment {
  private VersionInfo updateInfo;
  /**
   * Set by AppFragmentComponent through UpdateFragmentFieldInjector, which is why it is
   * package-private and not final.
   */
  AppPreferences versionStore;
  AppStoreLauncher browserLauncher;
  /**
   * Registered in onCreate and unregistered in onDestroy; handleUpdate asks it whether the
   * connection is mobile.
   */
  private NetworkChangeReceiver networkReceiver;
  private BackPressHandler networkChecker;

  public static AppUpdateFragment newInstance(VersionInfo info) {
    AppUpdateFragment fragment = new AppUpdateFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("update_info", info);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppFragmentComponent.builder()
        .setComponent(CMBGoldApplication.get().getComponent())
        .build()
        .injectUpdateFragment(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    networkReceiver = new NetworkChangeReceiver();
    // Registered on the activity, so onDestroy must unregister it from the same activity.
    getActivity().registerReceiver(networkReceiver, intentFilter);
    networkChecker = new BackPressHandler(getActivity().getApplicationContext());
    // Read after injection; bindViews, bindCloseButton and both key listeners depend on it.
    updateInfo = (VersionInfo) getArguments().getSerializable("update_info");
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.app_update_dialog, null);
    // Views are bound on the inflated view before the dialog exists.
    bindViews(view);

    Dialog dialog = new Dialog(getActivity());
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    bindCloseButton(dialog);
    styleDialog(dialog);

    // For a forced update the dialog cannot be cancelled, bindCloseButton has already hidden the
    // close button, and the back key is always consumed.
    if (updateInfo.getForceUpdate()) {
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setOnKeyListener((arg0, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          // The activity finishes only when networkChecker.canGoBack() is true; otherwise back
          // does nothing. Returning true blocks the default cancel.
          if (networkChecker.canGoBack()) getActivity().finish();
        }
        return true;
      });
    } else {
      dialog.setOnKeyListener((dialog1, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          // Back on an optional update records this version as the last one offered. Returning
          // false lets the dialog handle back normally and cancel.
          versionStore.setLastAppUpdateVersion(updateInfo.getVersion());
        }
        return false;
      });
    }

    return dialog;
  }

  private void bindViews(View view) {
    // Without update info, the texts and the update button keep their layout defaults and no click
    // handler is set.
    if (updateInfo != null) {
      ((TextView) view.findViewById(R.id.new_version_information)).setText(
          updateInfo.getUpdateInfo());
      ((TextView) view.findViewById(R.id.version_text)).setText(updateInfo.getVersion());
      view.findViewById(R.id.update_now_button).setOnClickListener(new UpdateNowClickListener(this));
    }
  }

  final void onUpdateNowClick(View view) {
    handleUpdate();
  }

  private void styleDialog(Dialog dialog) {
    Window window = dialog.getWindow();
    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
  }

  private void bindCloseButton(Dialog dialog) {
    // A forced update hides the close button and its divider line. Otherwise closing records the
    // version and dismisses the dialog.
    if (updateInfo.getForceUpdate()) {
      dialog.findViewById(R.id.close_button).setVisibility(View.GONE);
      dialog.findViewById(R.id.white_line).setVisibility(View.GONE);
    } else {
      dialog.findViewById(R.id.close_button)
          .setOnClickListener(new CloseClickListener(this, dialog));
    }
  }

  final void onCloseClick(Dialog dialog, View view) {
    versionStore.setLastAppUpdateVersion(updateInfo.getVersion());
    dialog.dismiss();
  }

  private void handleUpdate() {
    if (updateInfo != null) {
      String url = updateInfo.getDownloadUrl();
      // A null or empty URL makes the tap do nothing, and the dialog stays open. A URL containing
      // ".apk" is downloaded in the app; any other URL goes to browserLauncher.openMarket and this
      // dialog closes.
      if (url != null && !"".equals(url)) {
        if (url.contains(".apk")) {
          // On a mobile connection the user must confirm in showNetworkTipDialog before the
          // download dialog opens.
          if (networkReceiver.isMobileConnection()) {
            showNetworkTipDialog();
          } else {
            showDownloadDialog();
          }
        } else {
          browserLauncher.openMarket(getActivity());
          dismiss();
        }
      }
    }
  }

  private void showNetworkTipDialog() {
    new AlertDialog.Builder(getActivity()).setTitle(R.string.network_tip)
        .setMessage(R.string.network_content_tip)
        .setPositiveButton(R.string.title, new NetworkTipConfirmListener(this))
        .setNegativeButton(R.string.cancel, new NetworkTipCancelListener(this))
        .show();
  }

  final void onNetworkTipConfirm(DialogInterface dialog, int which) {
    showDownloadDialog();
  }

  /**
   * Cancelling the tip closes the whole update dialog, not only the tip.
   */
  final void onNetworkTipCancel(DialogInterface dialog, int which) {
    dismiss();
  }

  /**
   * Opens the download dialog with the same VersionInfo, then dismisses this one.
   */
  public void showDownloadDialog() {
    FragmentManager fragmentManager = getActivity().getFragmentManager();
    AppDownloadFragment downloadFragment = AppDownloadFragment.newInstance(updateInfo);
    downloadFragment.show(fragmentManager, "AppDownloadFragment");
    dismiss();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    getActivity().unregisterReceiver(networkReceiver);
  }
}
