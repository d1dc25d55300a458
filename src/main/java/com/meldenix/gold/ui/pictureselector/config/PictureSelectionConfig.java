/*
 * A single mutable options object shared through a static field: getInstance returns the current
 * one and getCleanInstance replaces it with defaults. A reference taken earlier keeps pointing at
 * the older object, and later requests do not change it.
 */
package com.meldenix.gold.ui.pictureselector.config;

/**
 * The options of the current selection. PictureSelector starts each request from a clean
 * instance, and the picker and preview screens read the same one.
 */
public final class PictureSelectionConfig {
    public static final int MODE_GALLERY = 0;
    public static final int MODE_CAMERA = 1;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int openMode;
    public int mimeType;
    public int themeStyleId;
    public boolean isCamera;
    /**
     * Defaults are up to 9 pictures in MULTIPLE mode.
     */
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int selectionMode = MULTIPLE;
    public boolean previewImage;
    public boolean compress;
    // In KB: smaller files are kept as they are.
    public int minimumCompressSize = 100;
    public boolean enableCrop;

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
