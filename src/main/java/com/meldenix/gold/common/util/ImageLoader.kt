/*
 * Front end to Glide. Every public loader forwards to one private load with fixed choices of cache
 * key, placeholder and circular crop, so callers pick a method name instead of building options.
 */
package com.meldenix.gold.common.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

/**
 * Loads remote images into image views through Glide. A hash key, where given, is the image's
 * version: a new key loads the image again instead of taking the cached one. Avatars are cropped
 * to a circle.
 */
object ImageLoader {

    fun loadImage(url: String?, imageView: ImageView) {
        load(url, null, imageView, 0, false)
    }

    fun loadImage(url: String?, hashKey: String?, imageView: ImageView) {
        load(url, hashKey, imageView, 0, false)
    }

    fun load(url: String?, imageView: ImageView) {
        load(url, null, imageView, 0, false)
    }

    fun loadProfileImage(url: String?, hashKey: String?, imageView: ImageView) {
        load(url, hashKey, imageView, 0, true)
    }

    fun loadAvatar(url: String?, imageView: ImageView) {
        load(url, null, imageView, 0, true)
    }

    fun loadAvatar(url: String?, hashKey: String?, imageView: ImageView) {
        load(url, hashKey, imageView, 0, true)
    }

    fun loadAuthorImage(url: String?, imageView: ImageView) {
        load(url, null, imageView, 0, true)
    }

    /**
     * The user name serves as the cache signature, so the same URL is cached separately for each
     * user name.
     */
    fun loadFeedBackHistoryImage(userName: String?, url: String?, imageView: ImageView) {
        load(url, userName, imageView, 0, true)
    }

    /**
     * The only entry point that sets a placeholder; it also crops to a circle.
     */
    fun displayImage(url: String?, hashKey: String?, imageView: ImageView, placeholder: Int) {
        load(url, hashKey, imageView, placeholder, true)
    }

    @JvmStatic
    fun displayImage(url: String?, imageView: ImageView) {
        load(url, null, imageView, 0, false)
    }

    private fun load(url: String?, hashKey: String?, imageView: ImageView, placeholder: Int, circle: Boolean) {
        var options = RequestOptions()
        if (placeholder != 0) {
            // The same drawable shows while loading and when loading fails; a placeholder of 0
            // sets neither.
            options = options.placeholder(placeholder).error(placeholder)
        }
        // A null or empty key keeps Glide's default cache key, which is based on the URL alone.
        if (!hashKey.isNullOrEmpty()) {
            options = options.signature(ObjectKey(hashKey!!))
        }
        if (circle) {
            options = options.circleCrop()
        }
        Glide.with(imageView.context).load(url).apply(options).into(imageView)
    }
}
