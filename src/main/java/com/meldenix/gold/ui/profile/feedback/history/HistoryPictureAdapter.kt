/*
 * Shows a list of LocalMedia as image tiles, loading each through ImageLoader and opening
 * PictureSelector's preview at the tapped position with request code 1000. setItems replaces the
 * whole list and redraws every tile.
 */
package com.meldenix.gold.ui.profile.feedback.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldenix.gold.R
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.ui.pictureselector.PictureSelector
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia
import com.meldenix.gold.ui.profile.feedback.PictureViewHolder

class HistoryPictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val pictures = ArrayList<LocalMedia>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder((holder as PictureViewHolder), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return pictures.size
    }

    fun createHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_picture, parent, false)
        return PictureViewHolder(view)
    }

    fun bindHolder(holder: PictureViewHolder, position: Int) {
        // cropped only: cropped file; compressed: compressed file; otherwise the original
        val path: String = pictures[position].let {
            val path =
                    if (it.isCut && !it.isCompressed) it.cutPath
                    else if (!it.isCompressed && (!it.isCut || !it.isCompressed)) it.path
                    else it.compressPath
            path
        }
        holder.imageView?.let { view -> ImageLoader.loadImage(path, view) }
        holder.imageView?.setOnClickListener {
            // The cast requires these tiles to sit inside a FeedbackHistoryActivity, which is
            // passed as the preview's starting context.
            val context = holder.context as FeedbackHistoryActivity
            PictureSelector.create(context).themeStyle(R.style.picture_default_style).openPreview(position, pictures, 1000)
        }
    }

    fun setItems(items: List<LocalMedia>) {
        pictures.clear()
        pictures.addAll(items)
        notifyDataSetChanged()
    }
}
