/*
 * Builds the developer options list from an XML preference resource and sends each click, by
 * preference key, to a debug action. The actions clear app data, install, uninstall or launch
 * plugins, or show account identifiers in a toast. Install, uninstall and launch first show an
 * edit dialog filled with default text and do their work in the dialog's listener. A file install
 * saves the resolved path in filePath, then installs at once if storage read permission is held.
 * Otherwise it asks for that permission and resumes when the hosting activity forwards
 * onRequestPermissionsResult here.
 */
package com.meldenix.gold.ui.developer;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.RxSchedulers;
import com.meldenix.gold.fragment.EditPreferenceDialogFragment;
import com.meldenix.gold.ipc.AccountHelper;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.thoughtworks.zion.host.Zion;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.io.File;

public class DeveloperOptionPreferenceFragment extends PreferenceFragmentCompat
{

    /**
     * Holds the absolute path of the plugin file typed in the install dialog; setFilePath sets it
     * before installPluginFromFile reads it.
     */
    private String filePath;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        addPreferencesFromResource(R.xml.pref_developer_option);
        // This is required for onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item)
    {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        boolean retVal = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home starts a new DeveloperOptionActivity.
            startActivity(new Intent(getActivity(), DeveloperOptionActivity.class));
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference)
    {
        // Cases that leave retVal true report the click as handled and skip
        // PreferenceFragmentCompat's default handling.
        boolean retVal = true;
        switch (preference.getKey()) {
            case "setting_clean_data":
                clearAllData();
                break;

            case "option_uninstall":
                uninstallPlugin(preference.getTitle());
                break;
            case "option_install":
                installPlugin(preference.getTitle());
                break;
            case "option_start_activity":
                startPluginActivity(preference.getTitle());
                break;
            case "option_uninstall_all_plugin":
                uninstallMainPlugin();
                break;
            case "get_deviceId":
                showDeviceId();
                break;
            case "get_token":
                showToken();
                break;
            // The following entries still pass the click on to the default handling
            case "get_userId":
                showUserId();
                retVal = super.onPreferenceTreeClick(preference);
                break;
            case "get_pushId":
                showPushId();
                retVal = super.onPreferenceTreeClick(preference);
                break;
            case "information_analysis":
                openInformationAnalysis();
                retVal = super.onPreferenceTreeClick(preference);
                break;
            default:
                retVal = super.onPreferenceTreeClick(preference);
                break;
        }
        return retVal;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Request code 0 is the code installPlugin passes to requestPermissions, and only the
        // first result is checked because only one permission is requested. A denial or an empty
        // grantResults leaves the install undone with no message.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            installPluginFromFile();
        }
    }

    private  void clearAllData()
    {
        try {
            // Runs the shell command "pm clear" with this app's package name and waits for it to
            // exit; a nonzero exit code is only logged.
            Process process = Runtime.getRuntime().exec("pm clear " + getActivity().getApplication().getPackageName());
            int exitValue = process.waitFor();
            if (exitValue != 0) {
                Log.e("DeveloperOption", "Clean all data failed! Exit value = " + process.exitValue());
            }
        } catch (Exception e) {
            // Any exception, such as an interrupted wait or a failed exec, is logged without its
            // stack trace.
            Log.e("DeveloperOption", "Clean all data failed!");
        }
    }

    private void uninstallPlugin(CharSequence title)
    {
        // The dialog has a single labelled field, the package name; the other two labels are null.
        EditPreferenceDialogFragment fragment = EditPreferenceDialogFragment.newInstance(title,
                getString(R.string.pref_package_name), null, null);
        fragment.setDefaultTexts("com.talvivex.android.cmb", null, null);
        // The listener gets all three edited texts, but only the first one, the package name, is
        // passed to uninstall.
        fragment.setListener((packageName, s1, s2) -> Zion.getDefault().getPluginManager().uninstall(packageName));
        fragment.show(getFragmentManager(),"DeveloperOption");
    }

    private void uninstallMainPlugin()
    {
        // Uninstalls the fixed default package directly, with no dialog.
        Zion.getDefault().getPluginManager().uninstall("com.talvivex.android.cmb");
    }

    private void installPlugin(CharSequence title) {
        EditPreferenceDialogFragment fragment = EditPreferenceDialogFragment.newInstance(title, getString(R.string.pref_path), null, null);
        fragment.setDefaultTexts("appzh.apk", null, null);
        fragment.setListener((path, arg1, arg2) -> {
            // The path is resolved before the permission check, so filePath is already set when a
            // later permission result calls installPluginFromFile.
            setFilePath(path);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                installPluginFromFile();
            } else {
                // The permission is requested on the activity, so the result goes to
                // DeveloperOptionActivity, which forwards it to this fragment.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        });
        fragment.show(getFragmentManager(), "DeveloperOption");
    }

    private void installPluginFromFile() {
        // filePath must already be set by setFilePath; a missing file shows a toast and stops
        // before any install is tried.
        File file = new File(filePath);

        if (!file.exists()) {
            Toast.makeText(getContext(), "Install " + filePath + " failed, 文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // The install call runs inside map, so it executes on the schedulers that RxSchedulers
        // applies, and any exception it throws reaches the error consumer as a toast.
        Flowable.just(filePath)
                .map(path -> CMBGoldApplication.get().getComponent()
                        .getPluginManager()
                        .installSinglePlugin(getContext(), path))
                .compose(RxSchedulers.applyFlowableSchedulers())
                .subscribe((Consumer<CMBPluginManager.InstallInfo>) installInfo -> {
                    // A result code of 1 counts as success; any other code shows the message from
                    // InstallInfo.
                    if (installInfo.getResultCode() == 1) {
                        Toast.makeText(getContext(), "Install " + filePath + " success", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Install " + filePath + " failed, " + installInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, (Consumer<Throwable>) throwable -> {
                    Toast.makeText(getContext(), "Install failed! Exception:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
    private void startPluginActivity(CharSequence title) {
        // The dialog has three fields: package name, activity class name, and optional extra data.
        EditPreferenceDialogFragment fragment = EditPreferenceDialogFragment.newInstance(
                title, getString(R.string.pref_package_name), getString(R.string.pref_class_name),
                getString(R.string.pref_extra_data));
        fragment.setDefaultTexts("com.talvivex.android.cmb",
                "com.talvivex.android.cmb.HomeActivity", null);
        // Example: with the default texts and empty data, the intent targets the default package's
        // HomeActivity with no extra. Non-empty data is added under the key "data", and the launch
        // goes through Zion instead of the context.
        fragment.setListener((packageName, activityClassName, data) -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityClassName));
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("data", data);
            }
            Zion.startActivity(getContext(), intent);
        });
        fragment.show(getFragmentManager(), "DeveloperOption");
    }

    private void showDeviceId() {
        String deviceId = AccountHelper.getDeviceId();
        Toast.makeText(getContext(), "DeviceId:" + deviceId, Toast.LENGTH_SHORT).show();
    }

    private void showToken() {
        // Only the token lookup is guarded here, and a failure goes to ExceptionUtil instead of
        // showing a toast.
        try {
            String token = AccountHelper.getToken();
            Toast.makeText(getContext(), "token:" + token, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

    }

    private void showUserId() {
        String userId = AccountHelper.getUserId();
        Toast.makeText(getContext(), "userId:" + userId, Toast.LENGTH_SHORT).show();
    }

    private void showPushId() {
        String pushId = AccountHelper.getPushId();
        Toast.makeText(getContext(), "pushId:" + pushId, Toast.LENGTH_SHORT).show();
    }

    private void openInformationAnalysis(){
        // Targets a fixed component in another package and passes a fixed "id" extra; any
        // exception from the launch is swallowed with no message.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.meltara.plugin.information", "com.meltara.plugin.information.ui.choice.analysis.ShortNewsAnalysisActivity"));
        intent.putExtra("id", "1431421");
        try {
            Zion.startActivity(getContext(), intent);
        } catch (Exception ignored) {
        }
    }

    // Resolves the given file name against the external storage root
    private void setFilePath(String fileName) {
        // For example, the default "appzh.apk" becomes the external storage path, then the
        // separator, then appzh.apk. The name is appended as typed, so it can include
        // subdirectories.
        filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + fileName;
    }

}
