/*
 * Exercises the H5 home page's JavaScript bridge objects the way the page script calls them. Every
 * test opens the H5 home activity, takes its WebView and calls a named bridge object's method with
 * a string argument through AppDriver.pageCall. It then checks the returned string, the script the
 * container sends to a page callback (read back with AppDriver.pageCallback), or an Android side
 * effect such as a toast, dialog, started intent, window flag, notification or file. Callback
 * scripts take the form name(payload), so several tests parse the JSON found between the first '('
 * and the last ')'.
 */
package com.talvivex.android.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import com.meldenix.gold.AppDriver;
import com.talvivex.android.webcontainer.activity.WebViewSinglePageActivity;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.BackendRunner;

/** The window.plus objects of the H5 home's page, called as the page's plus script calls them. */
@RunWith(BackendRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class PlusBridgeTest {

    /** Plus.storage keeps items in the container's store. */
    @Test
    public void storageKeepsWhatThePageSets() {
        WebView page = AppDriver.page(AppDriver.openH5Home());
        AppDriver.pageCall(page, "AndroidStorage", "setItem", "{\"k\":\"fav\",\"v\":\"XAU\"}");
        assertEquals("XAU", AppDriver.pageCall(page, "AndroidStorage", "getItem", "fav"));
        // getLength answers with a string, which is parsed before use; the null argument stands
        // for a method that takes nothing.
        int length = Integer.parseInt(AppDriver.pageCall(page, "AndroidStorage", "getLength", null));
        boolean listed = false;
        for (int i = 0; i < length; i++) {
            // Each index from 0 to length-1 is asked for its key, and the results are combined
            // with |=, so "fav" may sit at any position; with a length of 0 the loop never runs
            // and the assertion fails.
            listed |= "fav".equals(AppDriver.pageCall(page, "AndroidStorage", "key", String.valueOf(i)));
        }
        assertTrue(listed);
        AppDriver.pageCall(page, "AndroidStorage", "removeItem", "fav");
        // Once removeItem has run, getItem answers an empty string rather than null, and the test
        // takes that as absence.
        assertEquals("", AppDriver.pageCall(page, "AndroidStorage", "getItem", "fav"));
    }

    /** Plus.snapshot.captureScreen saves the screen and hands the page its file. */
    @Test
    public void snapshotOfTheScreenIsSavedForThePage() throws Exception {
        WebView page = AppDriver.page(AppDriver.openH5Home());
        // The cb field names the page function the container calls back, and the same name is then
        // passed to pageCallback to read that call.
        AppDriver.pageCall(page, "AndroidSnapshot", "captureScreen", "{\"cb\":\"window.plus.snapshot._screen_callback\"}");
        String script = AppDriver.pageCallback(page, "window.plus.snapshot._screen_callback");
        // For a reply such as cb({"filePath":"/a.png"}), the cut between the first '(' and the
        // last ')' yields {"filePath":"/a.png"}; File.length is 0 for a missing file, so the check
        // requires a real, non-empty file.
        String file = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getString("filePath");
        assertTrue(new File(file).length() > 0);
    }

    /** Plus.nativeUI shows toasts and alerts; the alert's button answers the page. */
    @Test
    public void nativeUiToastsAndAlertsAnswerThePage() {
        WebView page = AppDriver.page(AppDriver.openH5Home());
        AppDriver.pageCall(page, "AndroidNativeUI", "toast", "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        AppDriver.pageCall(page, "AndroidNativeUI", "alert",
                "{\"msg\":\"Order placed\",\"cb\":\"window.plus.nativeUI._alertCb\",\"til\":\"Gold\",\"bc\":\"OK\"}");
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button is reported to the page as index 0.
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("window.plus.nativeUI._alertCb({index:0});", AppDriver.pageCallback(page, "window.plus.nativeUI._alertCb"));
    }

    /** Plus.nativeUI.pickDate without minDate / maxDate lets the user pick days other than today. */
    @Test
    public void pickDateWithoutBoundsAllowsOtherDays() {
        WebView page = AppDriver.page(AppDriver.openH5Home());
        // s names the success callback, f is an empty failure callback, and op carries only a
        // title, with no minDate or maxDate.
        AppDriver.pageCall(page, "AndroidNativeUI", "pickDate",
                "{\"s\":\"window.plus.nativeUI._dateCb\",\"f\":\"\",\"op\":{\"title\":\"Birthday\"}}");
        // The dialog is awaited with until rather than read at once, so the test does not rely on
        // it being shown within the call.
        AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        android.widget.DatePicker picker = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Builds the start of today; set leaves MILLISECOND untouched, which is why the minimum is
        // compared with < against this value.
        today.set(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH), 0, 0, 0);
        assertTrue(picker.getMinDate() < today.getTimeInMillis());
        today.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // Moving the calendar forward by one day gives the start of tomorrow, so a maximum at or
        // past it proves that later days are selectable.
        assertTrue(picker.getMaxDate() >= today.getTimeInMillis());
    }

    /** Plus.runtime tells the page the app's id and version and opens links outside. */
    @Test
    public void runtimeGivesTheAppPropertiesAndOpensUrls() {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        // The reply echoes the given appid, here H5GOLD, and adds the version 1.0.0 and the name
        // gold.
        AppDriver.pageCall(page, "AndroidRuntime", "getProperty", "{\"appid\":\"H5GOLD\",\"c\":\"window.plus.runtime._getPropertyCb\"}");
        assertEquals("window.plus.runtime._getPropertyCb({\"appid\":\"H5GOLD\",\"version\":\"1.0.0\",\"name\":\"gold\"});",
                AppDriver.pageCallback(page, "window.plus.runtime._getPropertyCb"));
        AppDriver.pageCall(page, "AndroidRuntime", "openURL", "{\"url\":\"https://example.com/help\"}");
        // getNextStartedActivity consumes the intent that openURL started from the home activity.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/help", view.getDataString());
    }

    /** Plus.io opens a file system, plus.downloader saves a file from the server, plus.image caches one. */
    @Test
    public void ioDownloaderAndImageWorkWithFiles() throws Exception {
        WebView page = AppDriver.page(AppDriver.openH5Home());
        AppDriver.pageCall(page, "AndroidIo", "requestFileSystem",
                "{\"t\":1,\"s\":\"window.plus.io.__request_file_system_success_f\",\"f\":\"window.plus.io.__request_file_system_failed_f\"}");
        String fs = AppDriver.pageCallback(page, "window.plus.io.__request_file_system_success_f");
        // The payload uses single-quoted keys, so this check matches the text; org.json accepts
        // single quotes, which is why the same payload can be parsed below.
        assertTrue(fs.contains("'name':'1'"));
        String root = new JSONObject(fs.substring(fs.indexOf('(') + 1, fs.lastIndexOf(')'))).getString("root");
        // The root is spliced into the JSON unescaped, and k is a key passed along with the
        // success and failure callback names.
        String dir = "{\"root\":\"" + root
                + "\",\"path\":\"cache\",\"s\":\"window.__file_entry.__success_callback_f\",\"f\":\"window.__file_entry.__fail_callback_f\",\"k\":\"d1\"}";
        AppDriver.pageCall(page, "AndroidIo", "getDirectory", dir);
        AppDriver.pageCall(page, "AndroidIo", "getDirectory", dir); // once more, now that it exists
        // This check runs after the second getDirectory call, when the directory already exists.
        assertTrue(AppDriver.pageCallback(page, "window.__file_entry.__success_callback_f").contains("'name':'cache'"));
        // createNewFile returns true only when the file did not exist yet, so note.txt must be
        // absent from the new root.
        assertTrue(new File(root, "note.txt").createNewFile());
        AppDriver.pageCall(page, "AndroidIo", "getFile", "{\"root\":\"" + root
                + "\",\"path\":\"note.txt\",\"s\":\"window.__file_entry.__file_success_f\",\"f\":\"window.__file_entry.__fail_callback_f\",\"k\":\"f1\"}");
        assertTrue(AppDriver.pageCallback(page, "window.__file_entry.__file_success_f").contains("'name':'note.txt'"));

        String url = "https://api.example/api/static/news/n2.png";
        AppDriver.pageCall(page, "AndroidDownloader", "createDownload",
                "{\"url\":\"" + url + "\",\"options\":{},\"s\":\"window.plus.downloader._downloaderCompleteCb\"}");
        // start takes no argument; the download it runs is the one just created.
        AppDriver.pageCall(page, "AndroidDownloader", "start", null);
        String done = AppDriver.pageCallback(page, "window.plus.downloader._downloaderCompleteCb");
        JSONObject download = new JSONObject(done.substring(done.indexOf('(') + 1, done.lastIndexOf(')')));
        // The completion payload carries both the HTTP status and the saved file's path.
        assertEquals(200, download.getInt("status"));
        assertTrue(new File(download.getString("filename")).length() > 0);

        // This loads the same URL with needDiskCache set, and the reply is checked only for an
        // imagePath field.
        AppDriver.pageCall(page, "AndroidImage", "loadImage", "{\"cb\":\"window.plus.image.__load_image_cb\",\"url\":\"" + url + "\",\"needDiskCache\":true}");
        assertTrue(AppDriver.pageCallback(page, "window.plus.image.__load_image_cb").contains("imagePath"));
    }

    /** Plus.navigator sets full screen, plus.key hears the back key, plus.extra rotates the page. */
    @Test
    public void navigatorKeysAndRotationActOnTheScreen() {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        AppDriver.pageCall(page, "AndroidNavigator", "setFullscreen", "true");
        // FLAG_FULLSCREEN is a bit in the window flags, so any nonzero result of the mask means
        // the flag is set.
        assertNotEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppDriver.pageCall(page, "AndroidNavigator", "setStatusBarBackground", "#1E90FF");
        // "#1E90FF" has no alpha, so the colour read back is fully opaque, 0xFF1E90FF.
        assertEquals(0xFF1E90FF, home.getWindow().getStatusBarColor());

        AppDriver.pageCall(page, "AndroidKey", "addEventListener",
                "{\"type\":\"backbutton\",\"cb\":\"window.plus.key._KeyEventCallback\",\"cp\":false,\"cbid\":\"k1\"}");
        // The back key goes straight to the activity's onKeyDown, and the listener with cbid k1
        // answers with the event type 'backbutton'.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("window.plus.key._KeyEventCallback('backbutton');", AppDriver.pageCallback(page, "window.plus.key._KeyEventCallback"));

        AppDriver.pageCall(page, "AndroidExtra", "webViewRotate", null);
        // The rotated view sits three parents above the WebView, so a change in that layout
        // nesting breaks this lookup.
        View frame = (View) page.getParent().getParent().getParent();
        AppDriver.until(() -> frame.getRotation() == 90);
    }

    /** Plus.notification shows a message that opens the app. */
    @Test
    public void localNotificationIsShown() {
        Activity home = AppDriver.openH5Home();
        AppDriver.pageCall(AppDriver.page(home), "AndroidNotification", "createMessage",
                "{\"title\":\"Gold alert\",\"message\":\"XAU above 500\",\"cover\":false,\"action\":\"OpenApp\"}");
        NotificationManager manager = (NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification has been posted, then reads the title of that one.
        AppDriver.until(() -> shadowOf(manager).size() == 1);
        assertEquals("Gold alert", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    /** Plus.ImagePickerPlugin lets the user pick a photo with the system picker and hands the page its cropped file. */
    @Test
    public void imagePickerHandsThePickedPhotoToThePage() throws Exception {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        // c asks for cropping to w by h, here 80 by 80, and k is the key echoed as the callback's
        // first argument.
        AppDriver.pageCall(page, "AndroidImagePicker", "singlePick",
                "{\"c\":true,\"w\":80,\"h\":80,\"s\":\"window.plus.ImagePickerPlugin.__success_callback_f\",\"k\":\"p1\"}");
        Intent pick = shadowOf(home).getNextStartedActivity();
        // The intent has no component of its own; resolveActivity fills it from the package
        // manager so AppDriver.open can launch it.
        Activity picker = AppDriver.open(pick.setComponent(pick.resolveActivity(home.getPackageManager())));
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/1");
        // Registers three bytes as the photo's content, so the picker can read the URI it will be
        // given.
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Delivering the result for the GET_CONTENT request is what makes the picker hand a file
        // back to the page.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        String script = AppDriver.pageCallback(page, "window.plus.ImagePickerPlugin.__success_callback_f");
        // Takes the text from the first '[' to the last ']' inclusive, for example ["/c/p.jpg"],
        // and reads its first path.
        String path = new org.json.JSONArray(script.substring(script.indexOf('[') , script.lastIndexOf(']') + 1)).getString(0);
        assertTrue(script.startsWith("window.plus.ImagePickerPlugin.__success_callback_f(\"p1\", ["));
        assertTrue(path.endsWith(".jpg") && new File(path).length() > 0);
    }

    /** AndroidSort.currency opens the drag-sort list; leaving it hands the page the order. */
    @Test
    public void currencyListHandsTheSortedInterestToThePage() {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        // The argument is a JSON array whose first element, "sorted", names the callback and whose
        // second element gives the interest and all lists.
        AppDriver.pageCall(page, "AndroidSort", "currency", "[\"sorted\",{\"interest\":[\"XAU\",\"XAG\"],\"all\":[\"XAU\",\"XAG\",\"XPT\"]}]");
        // The list screen may start after the call returns, so the test waits until an activity
        // has been started.
        AppDriver.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity list = AppDriver.open(shadowOf(home).getNextStartedActivity());
        list.onBackPressed();
        // Only the interest list comes back, unchanged, because the user left without dragging.
        assertEquals("sorted({\"interest\":[\"XAU\",\"XAG\"]});",
                AppDriver.pageCallback(page, "sorted"));
    }

    /** Plus.webview creates and shows a second page in the container, and opens a page in a screen of its own, whose bridge answers. */
    @Test
    public void webviewsCreateShowAndOpenPages() {
        Activity home = AppDriver.openH5Home();
        WebView page = AppDriver.page(home);
        // create returns the new page's id, and show takes the same id to display it in the
        // container.
        assertEquals("news", AppDriver.pageCall(page, "AndroidWebview", "create", "{\"url\":\"./index.html\",\"id\":\"news\",\"sty\":\"{}\",\"ext\":\"\"}"));
        AppDriver.pageCall(page, "AndroidWebview", "show", "{\"id\":\"news\",\"as\":\"\",\"cb\":\"\",\"ext\":\"\"}");
        // all lists the home page, H5GOLD, before the created page news.
        assertEquals("[\"H5GOLD\",\"news\"]", AppDriver.pageCall(page, "AndroidWebview", "all", null));

        AppDriver.pageCall(page, "AndroidWebview", "open", "{\"url\":\"./index.html#news\",\"id\":\"detail\",\"sty\":\"{}\",\"cb\":\"opened\"}");
        // open starts a separate screen with the action WebViewOpenSinglePage rather than adding a
        // page to this container.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("WebViewOpenSinglePage", open.getAction());
        // The intent names only an action, so it is resolved to its component before the class is
        // checked and the screen is opened.
        open.setComponent(open.resolveActivity(home.getPackageManager()));
        assertEquals(WebViewSinglePageActivity.class.getName(), open.getComponent().getClassName());
        Activity single = AppDriver.open(open);
        assertEquals("opened('detail');", AppDriver.pageCallback(page, "opened")); // the opener hears the page shown
        WebView detail = AppDriver.page(single);
        assertEquals(page.getUrl() + "#news", detail.getUrl()); // resolved against the app's www, as create does
        // The new screen's bridge lists only its own page, detail, and none of the home
        // container's pages.
        assertEquals("[\"detail\"]", AppDriver.pageCall(detail, "AndroidWebview", "all", null));
    }
}
