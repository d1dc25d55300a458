/*
 * Downloads an update APK with RxDownload on an IO thread and hands each status, the completion
 * and any error to an optional callback on the main thread. installApk fires a package-archive
 * view intent, using a FileProvider content URI on API 24 and later and a plain file URI below
 * that. On API 26 and later it first checks whether the app may request installs and, if not,
 * opens the unknown-sources settings screen instead. installIfAllowed repeats that check and
 * installs the fixed Download path, so it can be called once the user has granted permission. The
 * static updateInfo field is not read here.
 */
package com.meldenix.gold.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

import com.meldenix.gold.data.model.VersionInfo;

import rx.Subscription;
import zlc.season.rxdownload.entity.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

public class ApkDownloadHelper {
  public static VersionInfo updateInfo;

  public interface DownloadCallback {
    void onProgress(DownloadStatus status);

    void onComplete();

    void onError(Throwable e);
  }

  // Starts the APK download and forwards progress, completion and failure to the callback.
  public static Subscription download(String url, DownloadCallback callback) {
    // The download runs with up to 10 threads and 10 retries. The returned Subscription is the
    // caller's only way to cancel it, by unsubscribing.
    return RxDownload.getInstance().maxThread(10).maxRetryCount(10).download(url, "cmbGold.apk", null)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<DownloadStatus>() {
          @Override public void onCompleted() {
            // All three handlers check for null, so a caller may pass a null callback just to
            // start the download.
            if (callback != null) {
              callback.onComplete();
            }
          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            if (callback != null) {
              callback.onError(e);
            }
          }

          @Override public void onNext(DownloadStatus status) {
            if (callback != null) {
              callback.onProgress(status);
            }
          }
        });
  }

  /**
   * A null path does nothing, and any failure inside is printed and swallowed, so callers get no
   * sign that the install did not start.
   */
  public static void installApk(Activity context, String filePath) {
    if (filePath != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // From API 24 a file URI handed to another app is rejected, so the file is exposed as a
          // content URI with a read grant. The authority must match a provider declared as the
          // package name plus ".provider".
          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Uri contentUri =
              FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                  apkFile);
          intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
            // The method returns without installing. The install has to be started again, as
            // installIfAllowed does, after the user allows it.
            if (!installAllowed) {
              openInstallSettings(context);
              return;
            }
          }
        } else {
          Uri uri = Uri.fromFile(apkFile);
          intent.setDataAndType(uri, "application/vnd.android.package-archive");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        List<ResolveInfo> activities =
            context.getPackageManager().queryIntentActivities(intent, 0);
        // The intent is started only when some activity can handle it, which avoids an
        // ActivityNotFoundException.
        if (activities.size() > 0) {
          context.startActivity(intent);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  // Asks the user to allow installing apps from this source.
  @RequiresApi(api = 26) private static void openInstallSettings(Activity context) {
    Uri packageURI = Uri.parse("package:" + context.getPackageName());
    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
    // The result comes back to the activity's onActivityResult under request code 5000.
    context.startActivityForResult(intent, 5000);
  }

  /**
   * Below API 26 this does nothing, and it also does nothing while permission is still missing.
   */
  public static void installIfAllowed(Activity context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
      if (installAllowed) {
        String filePath = "/storage/emulated/0/Download/cmbGold.apk";
        installApk(context, filePath);
      }
    }
  }
}
