/*
 * Runs one picker request from launch to result. onCreate starts the album or the camera once.
 * onActivityResult turns what came back into LocalMedia entries and returns them through
 * returnSelected. cameraPath is the state shared between the two steps: it is saved and restored,
 * so a recreated activity can still find the photo. Recreation does not relaunch the picker. Every
 * file written here lands in PictureCacheCleaner's directory.
 */
package com.meldenix.gold.ui.pictureselector;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.ui.pictureselector.config.PictureSelectionConfig;
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia;
import com.meldenix.gold.ui.pictureselector.util.PictureCacheCleaner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the pictures for a PictureSelectionModel request: the system album (several at once in
 * multiple mode) or the camera. Each picture is copied into the picker's cache directory and, when
 * compress is on and the file is larger than minimumCompressSize, a compressed copy is made. The
 * list goes back to the caller; cancelling returns nothing.
 */
public final class PictureSelectorActivity extends PictureBaseActivity {
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int MAX_SIDE = 1920;

    /**
     * The absolute path the camera was told to write to; only startCamera sets it, and it is read
     * when REQUEST_CAMERA returns.
     */
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            // Returning here stops a recreated activity from launching the album or camera a
            // second time; it waits for the result of the first launch instead.
            return;
        }
        try {
            if (getSelectionConfig().openMode == PictureSelectionConfig.MODE_CAMERA) {
                startCamera();
            } else {
                startAlbum();
            }
        } catch (Exception e) {
            // If the launch fails, for example when no app handles the intent, the screen closes
            // without calling setResult, which the caller receives as RESULT_CANCELED.
            ExceptionUtil.handleException(e);
            finishSelection();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple choice is offered only when both conditions hold; with maxSelectNum 1 the album
        // allows a single pick even in MULTIPLE mode.
        if (getSelectionConfig().selectionMode == PictureSelectionConfig.MULTIPLE
                && getSelectionConfig().maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void startCamera() {
        // A millisecond timestamp names the file the camera will fill.
        File file = new File(PictureCacheCleaner.cacheDir(this), "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".pictureselector.provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write through the content URI; without the write grant
        // it could not save the photo to cameraPath.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Any non-OK result, from the album or the camera, ends the request as cancelled with
            // no list.
            setResult(RESULT_CANCELED);
            finishSelection();
            return;
        }
        List<LocalMedia> medias = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera writes to cameraPath itself, so no copy is made, and data is not read
                // because the camera may return none when EXTRA_OUTPUT is set.
                medias.add(toMedia(cameraPath));
            } else if (data != null) {
                // At most maxSelectNum pictures are taken, in the order the album returned them.
                int max = getSelectionConfig().maxSelectNum;
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Example: with maxSelectNum 9 and an album reply of 12 items, the first 9 are
                    // copied and the rest ignored.
                    for (int i = 0; i < clipData.getItemCount() && medias.size() < max; i++) {
                        medias.add(toMedia(copyToCache(clipData.getItemAt(i).getUri())));
                    }
                } else if (data.getData() != null) {
                    // Single-pick replies carry the URI in getData instead of in ClipData.
                    medias.add(toMedia(copyToCache(data.getData())));
                }
            }
        } catch (Exception e) {
            // A failure on one picture stops the loop, but the pictures already added are still
            // returned below, so the caller can get fewer than were chosen.
            ExceptionUtil.handleException(e);
        }
        returnSelected(medias);
    }

    private String copyToCache(Uri uri) throws Exception {
        // nanoTime makes name clashes unlikely when several album pictures are copied within the
        // same millisecond.
        File file = new File(PictureCacheCleaner.cacheDir(this), "IMG_" + System.nanoTime() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed whether or not the copy completes.
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    private LocalMedia toMedia(String path) throws Exception {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        PictureSelectionConfig config = getSelectionConfig();
        // The L makes the product a long, so a large kilobyte setting cannot overflow int; with
        // the default 100 the threshold is 102400 bytes, and a file of exactly that size is kept
        // as it is.
        if (config.compress && new File(path).length() > config.minimumCompressSize * 1024L) {
            media.setCompressPath(compress(path));
            media.setCompressed(true);
        }
        return media;
    }

    /**
     * Scales the picture down by powers of two until its longer side is at most 1920 pixels and
     * stores it as a JPEG.
     */
    private String compress(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Integer division; for a 4000x3000 picture, 4000/1 and 4000/2 are both above 1920 but
        // 4000/4 = 1000 is not, so sampleSize is 4 and the decode comes out at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // A fresh Options clears inJustDecodeBounds, so this decode returns a bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File file = new File(PictureCacheCleaner.cacheDir(this), "CMP_" + System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality 80 out of 100; the bitmap is recycled after writing because only the
            // file is kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
