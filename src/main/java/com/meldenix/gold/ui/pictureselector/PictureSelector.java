/*
 * Holds the calling activity and a chosen theme. openGallery and openCamera pass both to a new
 * PictureSelectionModel, while openPreview starts the preview screen directly. Results travel as a
 * serialized ArrayList of LocalMedia under EXTRA_RESULT_SELECTION: putIntentResult writes it for
 * the picker screens and obtainMultipleResult reads it in the caller.
 */
package com.meldenix.gold.ui.pictureselector;

import android.app.Activity;
import android.content.Intent;

import com.meldenix.gold.ui.pictureselector.config.PictureSelectionConfig;
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the picture picker: choose from the album, take a photo, or preview a list. The
 * chosen pictures come back to the activity's onActivityResult, and obtainMultipleResult reads
 * them from the result intent.
 */
public final class PictureSelector {
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;
    private int themeStyleId;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, PictureSelectionConfig.MODE_GALLERY, mimeType);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, PictureSelectionConfig.MODE_CAMERA, mimeType);
    }

    /**
     * Call this before openGallery, openCamera or openPreview, because those read the value at the
     * moment they run.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /**
     * Shows the pictures full screen, starting at position. Deleting is offered; going back
     * returns the remaining list under requestCode.
     */
    public void openPreview(int position, List<LocalMedia> medias, int requestCode) {
        // Resetting the shared config drops the options of any earlier request, so the preview
        // sees defaults plus this theme.
        PictureSelectionConfig.getCleanInstance().themeStyleId = themeStyleId;
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        // Copying into an ArrayList makes the extra Serializable whatever list type the caller
        // passed.
        intent.putExtra("previewSelectList", (Serializable) new ArrayList<>(medias));
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The pictures in a result intent; an empty list when there are none.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // A new list is built each time, so the caller always gets a mutable, non-null list, even
        // when data is null or has no extra.
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            List<LocalMedia> medias = (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
            if (medias != null) {
                result.addAll(medias);
            }
        }
        return result;
    }

    static Intent putIntentResult(List<LocalMedia> medias) {
        return new Intent().putExtra(EXTRA_RESULT_SELECTION, (Serializable) new ArrayList<>(medias));
    }

    Activity getActivity() {
        return activity;
    }

    int getThemeStyleId() {
        return themeStyleId;
    }
}
