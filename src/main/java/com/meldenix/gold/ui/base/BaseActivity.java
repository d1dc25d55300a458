package com.meldenix.gold.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the host's secondary screens. Subclasses set their own content view, toolbar
 * and bindings; everything they use comes from AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {

}
