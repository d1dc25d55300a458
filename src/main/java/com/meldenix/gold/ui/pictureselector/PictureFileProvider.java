/*
 * A FileProvider subclass that adds no behaviour, inheriting all file-sharing logic.
 */
package com.meldenix.gold.ui.pictureselector;

import android.support.v4.content.FileProvider;

public final class PictureFileProvider extends FileProvider {
}
