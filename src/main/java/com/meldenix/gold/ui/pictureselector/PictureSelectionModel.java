/*
 * Fluent builder for one picker request. Its constructor replaces the shared
 * PictureSelectionConfig with a fresh instance and fills in the mode, media type and theme. Each
 * setter then writes straight into that shared instance and returns this for chaining. forResult
 * puts no options in the intent, because PictureSelectorActivity reads them from the shared
 * config. So build and start one request at a time: a second model made before forResult replaces
 * the instance the activity will read.
 */
package com.meldenix.gold.ui.pictureselector;

import android.content.Intent;

import com.meldenix.gold.ui.pictureselector.config.PictureSelectionConfig;

/**
 * Collects the options of one album or camera request; forResult starts it.
 */
public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int openMode, int mimeType) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.openMode = openMode;
        config.mimeType = mimeType;
        config.themeStyleId = selector.getThemeStyleId();
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        config.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.compress = compress;
        return this;
    }

    /**
     * A threshold in kilobytes: only files strictly larger than kb * 1024 bytes are compressed, so
     * 100 means files over 102400 bytes.
     */
    public PictureSelectionModel minimumCompressSize(int kb) {
        config.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public void forResult(int requestCode) {
        // The result comes back to the selector's activity under requestCode, not to this model.
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        selector.getActivity().startActivityForResult(intent, requestCode);
    }
}
