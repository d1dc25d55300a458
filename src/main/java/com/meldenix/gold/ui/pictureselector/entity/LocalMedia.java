/*
 * A plain bean with no logic. Each copy has its own flag next to its path, and readers such as the
 * preview adapter choose a path by the flag. Setting compressPath or cutPath without setCompressed
 * or setCut therefore leaves that copy unused. The picker's toMedia sets compressPath and
 * compressed together.
 */
package com.meldenix.gold.ui.pictureselector.entity;

import java.io.Serializable;

/**
 * One chosen picture: its local path, and the compressed or cropped copy when one was made.
 * Serializable, because lists of it travel in intent extras.
 */
public class LocalMedia implements Serializable {
    /**
     * The picker always sets this to a file in its cache directory, for album and camera pictures
     * alike.
     */
    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
