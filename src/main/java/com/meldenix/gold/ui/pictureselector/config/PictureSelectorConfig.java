/*
 * Holds constants only; mediaType always returns TYPE_IMAGE, which is 1, and the private
 * constructor prevents instances.
 */
package com.meldenix.gold.ui.pictureselector.config;

/**
 * Media type codes for openGallery and openCamera.
 */
public final class PictureSelectorConfig {
    public static final int TYPE_IMAGE = 1;

    private PictureSelectorConfig() {
    }

    /**
     * Pictures only.
     */
    public static int mediaType() {
        return TYPE_IMAGE;
    }
}
