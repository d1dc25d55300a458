/*
 * Opens the system content picker for images, copies each chosen item into the app cache
 * directory, broadcasts the copied file paths, and then finishes without a transition animation.
 * onCreate reads the options from the launching intent and starts the picker only on a fresh
 * start. onActivityResult gathers the returned URIs, trims them to one in single mode and hands
 * each to savePhoto. An item that fails to copy is dropped and the rest of the batch still goes
 * through.
 */
package com.talvivex.android.webcontainer.webview.plugin.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.talvivex.android.libtc.common.ErLog;
import com.talvivex.android.libtc.common.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Started by ImagePickerPlugin with intent action "TalvivexImagePicker". Lets the user choose
 * images with the system picker (select_mode 1: one image, 2: several), copies them into the
 * cache dir, and sends their paths in the broadcast "done_select_photos" under "photos". With
 * will_crop, a single image is cropped to the centre and scaled to width x height. A cancelled
 * pick sends the broadcast without photos.
 */
public class ImagePickerActivity extends Activity {

    /**
     * Lets onActivityResult ignore results from any other request.
     */
    private static final int REQUEST_PICK = 1;

    private int selectMode;
    private boolean willCrop;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectMode = intent.getIntExtra("select_mode", 1);
        willCrop = intent.getBooleanExtra("will_crop", false);
        // Width and height default to 0, and a zero in either one turns cropping off in savePhoto.
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);

        // On re-creation the picker has already been launched and its result arrives later through
        // onActivityResult, so it is not started again.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Only mode 2 asks for several images; any other value leaves the picker in
            // single-pick mode.
            if (selectMode == 2) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }

        ArrayList<String> photos = null;
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            // ClipData is checked first and getData is used only when it is absent.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // A picker can still return several items, so single mode keeps only the first.
            if (selectMode == 1 && uris.size() > 1) {
                uris = uris.subList(0, 1);
            }

            // On success the list is non-null even if every copy fails. A cancelled pick leaves it
            // null, so the broadcast then has no "photos" extra at all.
            photos = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                String path = savePhoto(uris.get(i), i);
                if (path != null) {
                    photos.add(path);
                }
            }
        }

        // The broadcast is sent on every path, whether the pick succeeded, was cancelled or
        // failed, so a listener always gets an answer.
        Intent done = new Intent("done_select_photos");
        if (photos != null) {
            done.putStringArrayListExtra("photos", photos);
        }
        sendBroadcast(done);

        finish();
        // Zero resource ids turn off the close animation.
        overridePendingTransition(0, 0);
    }

    private String savePhoto(Uri uri, int index) {
        // The current time plus the index keeps names in one batch distinct, for example
        // picked_<millis>_0 and picked_<millis>_1.
        String name = "picked_" + System.currentTimeMillis() + "_" + index;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            // Cropping applies only to a single pick, and only when both target sizes are
            // positive.
            if (selectMode == 1 && willCrop && width > 0 && height > 0) {
                Bitmap source = BitmapFactory.decodeStream(is);
                FileUtil.closeQuietly(is);
                if (source == null) {
                    return null;
                }
                // extractThumbnail scales the image and crops it from the centre to exactly width
                // x height.
                Bitmap cropped = ThumbnailUtils.extractThumbnail(source, width, height);
                File file = new File(getCacheDir(), name + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                // Cropped output is always JPEG at quality 80 whatever the source format was,
                // which is why the file is named .jpg.
                cropped.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                FileUtil.closeQuietly(fos);
                return file.getAbsolutePath();
            }
            // The extension comes from the item's MIME type; when no extension is known, "jpg" is
            // used.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = FileUtil.saveStream(is, getCacheDir().getAbsolutePath(), name + "." + (ext == null ? "jpg" : ext));
            return file == null ? null : file.getAbsolutePath();
        } catch (Exception e) {
            ErLog.exception(e);
            return null;
        }
    }
}
