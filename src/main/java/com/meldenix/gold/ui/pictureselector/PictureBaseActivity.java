/*
 * Reads the shared selection options and the incoming list when the screen is created, then gives
 * subclasses access to both and to two exits. Subclasses must call super.onCreate first: until it
 * runs, getSelectionConfig and getSelectedMediaList return null.
 */
package com.meldenix.gold.ui.pictureselector;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldenix.gold.ui.pictureselector.config.PictureSelectionConfig;
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker screens: the current selection options, the pictures selected so far, and
 * the two ways out, with a result or without.
 */
public class PictureBaseActivity extends AppCompatActivity {
    private PictureSelectionConfig config;
    private List<LocalMedia> selectionMedias;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        config = PictureSelectionConfig.getInstance();
        // The theme must be set before super.onCreate builds the window.
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list below, so getSelectedMediaList never returns null
        // after onCreate.
        selectionMedias = (List<LocalMedia>) getIntent().getSerializableExtra("selectList");
        if (selectionMedias == null) {
            selectionMedias = new ArrayList<>();
        }
    }

    public PictureSelectionConfig getSelectionConfig() {
        return config;
    }

    public List<LocalMedia> getSelectedMediaList() {
        return selectionMedias;
    }

    /**
     * Hands the list back to the caller with RESULT_OK and closes this screen.
     */
    public void returnSelected(List<LocalMedia> medias) {
        // putIntentResult stores a copy under extra_result_media, which obtainMultipleResult reads
        // back in the caller; the result is delivered when finish runs.
        setResult(RESULT_OK, PictureSelector.putIntentResult(medias));
        finish();
    }

    /**
     * Closes this screen without a result.
     */
    public void finishSelection() {
        finish();
    }
}
