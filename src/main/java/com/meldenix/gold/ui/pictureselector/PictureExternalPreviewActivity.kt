/*
 * Shows the media list passed in the launching intent in a swipeable pager, with a title of
 * current page over total, and lets the user act on the visible item in one of two modes chosen by
 * the isNoEdit extra. In edit mode a delete button removes the current item from the list, and
 * back hands the trimmed list to returnSelected. In no-edit mode a check row adds or removes the
 * current item from the base activity's selected list and posts a PictureEvent, and back calls
 * finishSelection. The shared position field ties the pager to the delete and toggle handlers.
 */
package com.meldenix.gold.ui.pictureselector

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.support.v4.view.ViewPager
import com.meldenix.gold.R
import com.meldenix.gold.common.util.ExceptionUtil
import com.meldenix.gold.ui.pictureselector.adapter.PreviewPagerAdapter
import com.meldenix.gold.ui.pictureselector.entity.LocalMedia
import com.meldenix.gold.ui.pictureselector.entity.PictureEvent
import org.greenrobot.eventbus.EventBus

/**
 * Title: PictureExternalPreviewActivity
 *
 * 图片外部查看Activity
 */
class PictureExternalPreviewActivity : PictureBaseActivity(), View.OnClickListener {

    private var titleView : TextView? = null

    private var backButton : ImageButton? = null

    private var previewPager : ViewPager? = null

    /**
     * Index of the page in view: it starts from the intent, and onPageSelected and deletion keep
     * it in step, so the delete and toggle handlers act on the visible item.
     */
    private var position : Int = 0

    private var directoryPath : String? = null

    private var adapter : PreviewPagerAdapter? = null

    private lateinit var inflater : LayoutInflater

    private var isNoEdit : Boolean = false

    private var isNoCheck : Boolean = false

    /**
     * Replaced in onCreate by the intent's serialized list, which deletion casts to ArrayList and
     * changes in place, so the adapter and returnSelected receive that same object.
     */
    private var previewList: List<LocalMedia> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picture_activity_external_preview)
        inflater = LayoutInflater.from(this)
        titleView = findViewById(R.id.picture_title)
        backButton = findViewById(R.id.left_back)
        previewPager = findViewById(R.id.preview_pager)
        // 获得列表存储的点击image
        position = intent.getIntExtra("position", 0)
        // 获得存储的image的路径
        directoryPath = intent.getStringExtra("directory_path")
        // setupPager needs previewList and position set first, because it builds the title and
        // adapter from them.
        previewList = intent.getSerializableExtra("previewSelectList") as List<LocalMedia>
        backButton!!.setOnClickListener(this)
        setupPager()
        isNoEdit = intent?.getBooleanExtra("isNoEdit", false) as Boolean
        isNoCheck = intent?.getBooleanExtra("isNoCheck", false) as Boolean
        // No-edit mode hides delete and shows the check row unless isNoCheck is set; edit mode
        // shows only delete.
        if (isNoEdit) {
            if (isNoCheck) {
                findViewById<LinearLayout>(R.id.ll_check).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_check).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            // 是否选中
            findViewById<TextView>(R.id.check).isSelected = isItemSelected(previewList[position])
            findViewById<LinearLayout>(R.id.ll_check).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_check).visibility = View.GONE
        }
    }

    /**
     * Builds a fresh adapter over previewList and jumps to position, and it runs again after each
     * deletion; the title is one-based, so position 2 of 5 items reads 3/5.
     */
    private fun setupPager() {
        titleView!!.text = (position + 1).toString() + "/" + previewList.size
        adapter = PreviewPagerAdapter(previewList, this)
        previewPager!!.adapter = adapter
        previewPager!!.currentItem = position
        previewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Updates the title and position on each swipe, and in no-edit mode re-reads whether
            // the new page is selected.
            override fun onPageSelected(p0: Int) {
                titleView!!.text = (p0 + 1).toString() + "/" + previewList.size
                position = p0
                if (isNoEdit) {
                    findViewById<TextView>(R.id.check).isSelected = isItemSelected(previewList[p0])
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.left_back -> {
                    // 返回
                    goBack()
                }

            R.id.tv_delete -> {
                showDeleteDialog()
            }

            R.id.ll_check -> {
                toggleCheck()
            }
        }
    }

    private fun goBack() {
        onBackPressed()
    }

    /**
     * 显示删除图片的对话框
     */
    private fun showDeleteDialog() {
        // Any exception thrown while building or showing the dialog is caught and dropped.
        try {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.make_sure_delete_picture))
                    .setPositiveButton(R.string.app_ok) { dialog, which ->
                        (previewList as ArrayList<LocalMedia>).removeAt(position)
                        // After a removal the index steps back one unless it is already 0, so
                        // deleting index 4 of 5 shows index 3, while deleting index 0 stays at 0
                        // and shows the item that moved up. When nothing is left, the empty list
                        // goes to returnSelected instead of rebuilding the pager.
                        if (previewList.size > 0) {
                            if (position > 0) {
                                position -= 1
                            }
                            setupPager()
                        } else {
                            returnSelected(previewList as ArrayList<LocalMedia>)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show()
        } catch (ignore: Exception) {
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun toggleCheck() {
        try {
            // Becomes true when the current item's path is found in the selected list; that entry
            // is removed, and the loop breaks at once so iteration does not go on over the changed
            // list.
            var isRemove = false
            // 判断已选中
            for (localMedia in getSelectedMediaList()!!) {
                val path = localMedia.path

                if (path == previewList[position].path) {
                    isRemove = true
                    (getSelectedMediaList() as ArrayList<LocalMedia>).remove(localMedia)
                    break
                }
            }
            // When adding, if the selected count has reached maxSelectNum (for example 9 of 9), a
            // toast shows and the method returns with no state change and no event.
            if (!isRemove) {
                // 判断数量是否达到了最大可选数量
                if (getSelectedMediaList()!!.size >= getSelectionConfig()!!.maxSelectNum) {
                    val prompt =
                            getString(R.string.picture_message_max_num, getSelectionConfig()!!.maxSelectNum)
                    Toast.makeText(applicationContext, prompt, Toast.LENGTH_LONG).show()
                    return
                }
                (getSelectedMediaList() as ArrayList<LocalMedia>).add(previewList[position])
            }
            // The check view and the item's own isSelected flag both take the new state.
            findViewById<TextView>(R.id.check).isSelected = !isRemove
            previewList[position].isSelected = !isRemove
            // 将选中变化通过事件发送
            val refPicturesEvent = PictureEvent()
            refPicturesEvent.type = 2774
            refPicturesEvent.selectedList = getSelectedMediaList()
            refPicturesEvent.position = position
            EventBus.getDefault().post(refPicturesEvent)
        } catch (e: Exception) {
            ExceptionUtil.handleException(e)
        }
    }

    override fun onBackPressed() {
        // Edit mode returns the possibly trimmed preview list, while no-edit mode calls
        // finishSelection.
        if (!isNoEdit) {
            returnSelected(previewList as MutableList<LocalMedia>)
        } else {
            finishSelection()
        }
    }

    /**
     * Matches by path, not by object identity, so a different LocalMedia instance with the same
     * path counts as selected.
     */
    private fun isItemSelected(localMedia: LocalMedia): Boolean {
        for (selectedMedia in getSelectedMediaList()!!) {
            if (selectedMedia.path == localMedia.path) {
                return true
            }
        }
        return false
    }
}
