/*
 * Shows the feedback form's chosen pictures, followed by one add cell while fewer than itemLimit
 * pictures are held. Tapping the add cell checks camera and storage permissions, then lets the
 * user choose camera or album through PictureSelectorFragment. Tapping a picture opens a preview
 * of the whole list. Picked media enter the adapter only through addPictures or setPictures,
 * called by the code that receives the selector's result.
 */
package com.meldenix.gold.ui.profile.feedback

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldenix.gold.R
import com.meldenix.gold.common.util.ImageLoader
import com.meldenix.gold.common.util.PermissionHelper
import com.meldenix.gold.ui.pictureselector.PictureSelector
import com.meldenix.gold.ui.pictureselector.PictureSelectorFragment
import com.meldenix.gold.ui.pictureselector.config.PictureSelectorConfig
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia

/**
 * itemLimit defaults to 0, and then getItemCount never adds the add cell.
 */
class FeedbackPictureAdapter constructor(private val itemLimit: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var pictures: ArrayList<LocalMedia> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as PictureViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so picture cells and the add cell inflate the same layout and
        // differ only in what bindItem puts into them.
        return inflatePictureHolder(parent, viewType)
    }

    fun inflatePictureHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feedback_picture, parent, false)
        return PictureViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One extra slot holds the add cell while the list is below the limit. For example,
        // itemLimit 3 with 2 pictures gives 3 items, the last being the add cell; with 3 pictures
        // it gives 3 items and no add cell.
        return if (pictures.size < itemLimit) pictures.size + 1 else pictures.size
    }

    fun bindItem(holder: PictureViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.drawable.ico_add)
            holder.imageView.setOnClickListener {
                // The chooser opens only when both permission calls return false; if either
                // returns true, the tap ends there.
                if (!PermissionHelper.requestCameraPermission(holder.context)) {
                    if (!PermissionHelper.requestStoragePermissions(holder.context)) {
                        val fa = holder.context as FragmentActivity
                        val fm = fa.supportFragmentManager
                        (PictureSelectorFragment.Companion).showForChoice(fm, object : PictureSelectorFragment.SelectorListener {
                            override fun onPhotoChosen() {
                                openCamera(holder.context as FragmentActivity)
                            }

                            override fun onAlbumChosen() {
                                openGallery(holder.context as FragmentActivity)
                            }
                        })
                    }
                }
            }
        } else {
            val media = pictures[position]
            var path: String
            // Picks which file to show. Compressed and not cut uses the compress path, and any cut
            // media uses the cut path, so compressed and cut also gives the cut path. Otherwise
            // the original path is used, and it must be non-null.
            if (media.isCompressed() && !media.isCut()) {
                path = media.getCompressPath()
            } else if (media.isCut() || media.isCompressed() && media.isCut()) {
                path = media.getCutPath()
            } else {
                path = media.getPath()!!
            }
            ImageLoader.loadImage(path, holder.imageView)
            // The preview index matches the adapter position because pictures fill positions 0 to
            // size-1, ahead of the add cell.
            holder.imageView.setOnClickListener { _ ->
                PictureSelector.create(holder.context as Activity)
                        .themeStyle(R.style.picture_default_style)
                        .openPreview(position, pictures, 1000)

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAddPosition(position)) {
            ADD_PICTURES_VIEW_TYPE
        } else {
            PICTURE_VIEW_TYPE
        }
    }

    private fun isAddPosition(position: Int): Boolean {
        // Both branches yield pictures.size, so the add cell sits just after the last picture;
        // with no pictures it is position 0.
        return (position == if (pictures.size == 0) 0 else pictures.size)
    }

    /**
     * Appends without checking itemLimit; notifyDataSetChanged redraws the list so the add cell
     * moves or disappears.
     */
    fun addPictures(newPictures: List<LocalMedia>) {
        pictures.addAll(newPictures)
        notifyDataSetChanged()
    }

    fun setPictures(newPictures: List<LocalMedia>) {
        pictures.clear()
        pictures.addAll(newPictures)
        notifyDataSetChanged()
    }

    fun getPictureCount(): Int {
        return pictures.size
    }

    /**
     * Does not call notifyDataSetChanged, so the list is redrawn only when a later notify happens.
     */
    fun clearPictures() {
        pictures.clear()
    }

    /**
     * Takes one compressed photo with no crop. Request code 188 is shared with openGallery, so the
     * result arrives under the same code either way.
     */
    private fun openCamera(activity: Activity) {
        PictureSelector.create(activity)
                .openCamera(1)
                .maxSelectNum(1)
                .minSelectNum(0)
                .compress(true)
                .minimumCompressSize(10240)
                .enableCrop(false)
                .forResult(188)
    }

    private fun openGallery(activity: Activity) {
        PictureSelector.create(activity)
                .openGallery(PictureSelectorConfig.mediaType())
                .isCamera(false)
                .maxSelectNum(itemLimit - pictures.size)
                .minSelectNum(0)
                .selectionMode(2)
                .previewImage(true)
                .compress(true)
                .enableCrop(false)
                .minimumCompressSize(10240)
                .forResult(188)
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    fun getSelectedPictures(): List<LocalMedia> {
        return pictures
    }

    companion object {
        private const val PICTURE_VIEW_TYPE = 2
        private const val ADD_PICTURES_VIEW_TYPE = 1
    }
}
