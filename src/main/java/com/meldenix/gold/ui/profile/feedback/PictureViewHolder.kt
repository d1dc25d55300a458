/*
 * Looks up the feedback picture item's image view once by id, and exposes the item's context for
 * image loading and opening selectors.
 */
package com.meldenix.gold.ui.profile.feedback

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.meldenix.gold.R

class PictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val pictureView: View? = itemView.findViewById(R.id.iv_feedback_picture)
    val imageView: ImageView
        get() = pictureView as ImageView
    val context: Context
        get() { return this.itemView.context }
}
