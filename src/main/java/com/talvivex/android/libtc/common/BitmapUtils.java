/*
 * Produces and stores Android bitmaps: screenshots of an activity's window, snapshots of a single
 * view or a WebView's captured content, vertical merges of two bitmaps, and asynchronous JPEG
 * saving. Capture and merge run synchronously on the calling thread and return a new bitmap.
 * BitmapSaver checks its inputs on the caller's thread, compresses on the ThreadFunc pool and
 * reports through SaveCallback on the main thread. I/O failures go to ErLog.
 */
package com.talvivex.android.libtc.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 主线程运行 Activity 截屏
     */
    public static Bitmap captureScreen(Activity activity) {
        // Returns null when activity is null; otherwise the result is the decor view's drawing
        // cache cropped below the status bar.
        Bitmap screenBmp = null;

        if (activity != null) {
            View rootView = activity.getWindow().getDecorView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap fullView = rootView.getDrawingCache();

            Rect visibleRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
            // The top of the visible frame is used as the status bar height, so the crop starts
            // just below it.
            int statusBarHeight = visibleRect.top;

            Point screenSize = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            } else {
                Display display = activity.getWindowManager().getDefaultDisplay();
                screenSize.x = display.getWidth();
                screenSize.y = display.getHeight();
            }
            // Example: a 1080x1920 screen with visibleRect.top 63 gives a 1080x1857 crop starting
            // at y 63 of the decor view's cache.
            screenSize.y -= statusBarHeight;
            screenBmp = Bitmap.createBitmap(fullView, 0, statusBarHeight, screenSize.x, screenSize.y);
            // createBitmap can return its source unchanged, so the cache bitmap is recycled only
            // when a separate copy was made.
            if (fullView != screenBmp && !fullView.isRecycled()) {
                fullView.recycle();
            }
            // Releases the cache built above; drawing-cache mode itself stays enabled on the decor
            // view.
            rootView.destroyDrawingCache();
        }

        return screenBmp;
    }

    /**
     * Scales bottomBmp to topBmp's width and stacks it under topBmp in one new bitmap that uses
     * topBmp's config. If either input is null or recycled, nothing is drawn or recycled and
     * topBmp itself is returned, which may be null.
     */
    public static Bitmap mergeBitmaps(Bitmap topBmp, Bitmap bottomBmp, boolean autoRecycle) {

        if (topBmp != null && !topBmp.isRecycled()
                && bottomBmp != null && !bottomBmp.isRecycled()) {
            // Example: a 1080x200 top and a 540x300 bottom give ratio 2.0 and a 1080x800 result,
            // with the bottom drawn at 1080x600 from y 200.
            float ratio = topBmp.getWidth() * 1.0f / bottomBmp.getWidth();
            Bitmap finalBmp = Bitmap.createBitmap(topBmp.getWidth(),
                    topBmp.getHeight() + (int) (bottomBmp.getHeight() * ratio), topBmp.getConfig());
            Canvas tmpCanvas = new Canvas(finalBmp);
            tmpCanvas.drawBitmap(topBmp, 0, 0, null);
            Matrix matrix = new Matrix();
            // The scale is applied before the translation, so the offset stays in destination
            // pixels instead of being multiplied by ratio.
            matrix.postScale(ratio, ratio);
            matrix.postTranslate(0, topBmp.getHeight());
            tmpCanvas.drawBitmap(bottomBmp, matrix, null);

            // With autoRecycle set, both inputs become unusable after the call and only the
            // returned bitmap stays valid.
            if (autoRecycle) {
                topBmp.recycle();
                bottomBmp.recycle();
            }

            return finalBmp;
        }

        return topBmp;
    }

    /**
     * Draws a view into a new RGB_565 bitmap, which has no alpha channel, so transparent areas do
     * not survive. When the flag is set and the view is a WebView, the whole captured page is
     * drawn rather than only its on-screen area. A null view gives null. The view needs a non-zero
     * laid-out width and height, because createBitmap rejects zero sizes.
     */
    public static Bitmap viewToBitmap(final View view, boolean useAPI19BuildImage) {

        Bitmap bmp = null;

        if (view != null) {

            if (useAPI19BuildImage && view instanceof WebView) {
                WebView webView = (WebView) view;
                Picture picture = webView.capturePicture();
                bmp = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565);
                picture.draw(new Canvas(bmp));
            } else {
                bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                view.draw(new Canvas(bmp));
            }
        }
        return bmp;
    }

    /**
     * Closes the stream if present and logs any IOException instead of throwing, so it can be
     * called from finally blocks.
     */
    private static void closeQuietly(Closeable closeable) {

        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            ErLog.exception(e);
        }
    }

    /**
     * Writes bitmaps to files away from the main thread.
     */
    public static class BitmapSaver {

        /**
         * A null bitmap or file is reported to the callback at once on the calling thread, without
         * onSaveDone. Otherwise the work moves to the pool, and the callback later gets onSaved or
         * onError followed by onSaveDone on the main thread.
         */
        public static void saveAsJpeg(final Bitmap bmp, final File file, final SaveCallback callback) {

            if (bmp == null) {

                if (callback != null) {
                    callback.onError("空图像.");
                }

                return;
            }

            if (file == null) {

                if (callback != null) {
                    callback.onError("保存文件是空的.");
                }

                return;
            }

            ThreadFunc.postToThreadPool(new Runnable() {

                @Override
                public void run() {

                    // An empty message marks success; any text set below turns the outcome into
                    // onError.
                    String errorMsg = "";
                    BufferedOutputStream bos = null;

                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        // compress returns false when the bitmap cannot be encoded; quality 80
                        // balances file size against JPEG artefacts.
                        boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);

                        if (!result) {
                            errorMsg = "写入图像失败.";
                        }

                        bos.flush();
                    } catch (IOException e) {
                        errorMsg = e.getMessage();
                        ErLog.exception(e);
                    } finally {
                        // The stream is closed in every case, including after an IOException while
                        // opening or flushing it.
                        closeQuietly(bos);
                    }

                    // Copied into a final local so the main-thread Runnable can capture it.
                    final String finalErrorMsg = errorMsg;

                    ThreadFunc.postToMainThread(new Runnable() {

                        @Override
                        public void run() {

                            if (callback != null) {

                                if (TextUtils.isEmpty(finalErrorMsg)) {
                                    callback.onSaved(file);
                                } else {
                                    callback.onError(finalErrorMsg);
                                }

                                callback.onSaveDone();
                            }
                        }
                    });
                }
            });
        }

        /**
         * After a pool save, callbacks arrive on the main thread; for argument errors, they arrive
         * on the caller's thread.
         */
        public interface SaveCallback {

            void onSaveDone();

            void onSaved(File outputFile);

            void onError(String errorMessage);
        }
    }
}
