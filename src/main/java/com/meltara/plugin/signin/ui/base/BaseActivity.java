package com.meltara.plugin.signin.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the sign-in plug-in's screens. Subclasses set their own content view, toolbar
 * and bindings; everything they use comes from AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {

}
