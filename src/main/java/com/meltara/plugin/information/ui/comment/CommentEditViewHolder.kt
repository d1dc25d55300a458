/*
 * Drives a bottom comment bar that either posts a new comment or replies to a comment or reply,
 * handing the text to a CommentListener. The constructor inflates the bar into the given ViewGroup
 * and wires the keyboard, touch, text and send handlers. startReply switches to reply mode by
 * setting commentId, replyId, replyTarget and a reply hint. The hint text later decides which
 * listener method the send button calls. Drafts for a reply target live in two in-memory maps and
 * come back when the same target is chosen again. Without setListener, sends are dropped, and
 * after each send the button stays disabled until setSendEnabled(true).
 */
package com.meltara.plugin.information.ui.comment

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.meltara.plugin.information.InformationApplication
import com.meltara.plugin.information.R
import com.meltara.plugin.information.helper.KeyboardVisibilityWatcher
import com.meltara.plugin.information.data.model.ArticleDetail
import com.meltara.plugin.information.navigation.SignInBridge
import com.meldenix.gold.common.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 1、发表评论
 * 2、回复
 */
class CommentEditViewHolder(view: View, val activity: Activity) {
    /**
     * Mirrors the keyboard state reported by KeyboardVisibilityWatcher; because toggleKeyboard
     * flips the soft input, callers check this first so they only hide a keyboard that is actually
     * shown.
     */
    private var keyboardVisible = false
    private var editBackground: View? = null
    private var listener: CommentListener? = null

    /**
     * Set by startReply; forwardReply appends incoming replies to it.
     */
    var replyTarget: CommentViewHolder? = null

    private var editText: EditText? = null

    private var sendButton: TextView? = null

    /**
     * JvmName exposes the getter to Java as isReplyMode; it becomes true only after a plain send
     * through onSend, and every reply send sets it back to false.
     */
    @get:JvmName("isReplyMode")
    var replyMode = false

    /**
     * Set by startReply together with replyId; when both are non-empty the target is a reply
     * inside a comment, which selects the draft map used.
     */
    private var commentId = ""

    private var replyId = ""

    /**
     * When non-empty and the hint is not a reply hint, the send button passes this string as the
     * id to onReply instead of calling onSend.
     */
    var pendingContent: String? = ""

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance; reaching it only shows a
         * toast, and nothing here cuts the text.
         */
        private var maxLength = 150
    }

    private val forbiddenWords = ArrayList<String>()


    //储存需要保存草稿的commentid或者replyid和草稿的内容
    private val commentDrafts = HashMap<String, String>()
    /**
     * commentDrafts is keyed by replyId (both ids set) and replyDrafts by commentId (otherwise);
     * entries are never removed here, only overwritten.
     */
    private val replyDrafts = HashMap<String, String>()

    /**
     * Read once at construction, so a later sign-in is not reflected here; the sign-in checks also
     * consult SignInBridge.isLoggedIn.
     */
    private var userId: String? = InformationApplication.getInstance().appComponent.commonCache.userId

    init {
        // If view is not a ViewGroup nothing is inflated, no handlers are set and the view fields
        // stay null.
        if (view is ViewGroup) {
            val root: View =
                View.inflate(activity, R.layout.item_comment_edit, null)
            view.addView(root)

            editBackground = root.findViewById(R.id.view_edit_bg)
            editText = root.findViewById(R.id.edt_content)
            editText!!.hint = "发表你的看法"
            sendButton = root.findViewById(R.id.tv_send)

            KeyboardVisibilityWatcher(activity).setListener(object :
                KeyboardVisibilityWatcher.Listener {
                override fun onKeyboardShown(keyboardHeight: Int) {
                    LogUtil.errorDetail("CommentEditViewHolder", "keyboardHeight==$keyboardHeight")
                    // Heights under 300 count as hidden; for example, a reported 120 behaves
                    // exactly like onKeyboardHidden, and focus is granted only above that.
                    if (keyboardHeight < 300) {
                        keyboardVisible = false
                        editBackground?.visibility = View.GONE

                        // With the field unfocusable while hidden, focus only returns through the
                        // touch listener after its sign-in check.
                        editText?.isFocusable = false
                        editText?.isFocusableInTouchMode = false
                        editText?.isCursorVisible = false

                    } else {
                        keyboardVisible = true
                        editBackground?.visibility = View.VISIBLE

                        editText?.isFocusable = true
                        editText?.isFocusableInTouchMode = true
                        editText?.isCursorVisible = true
                        editText?.requestFocus()

                    }
                }

                override fun onKeyboardHidden() {
                    keyboardVisible = false
                    editBackground?.visibility = View.GONE

                    editText?.isFocusable = false
                    editText?.isFocusableInTouchMode = false
                    editText?.isCursorVisible = false
                }

            })

            // Tapping the dimmed background closes the keyboard, restores the default hint and
            // stores the typed text as a draft for the current target.
            editBackground?.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    toggleKeyboard()
                    editText?.hint = "发表你的看法"
                    //隐藏键盘时保存草稿
                    val id = replyId
                    // Both ids set saves into commentDrafts under replyId, otherwise into
                    // replyDrafts under commentId; this matches the lookup in startReply.
                    if (id.isNotEmpty() && commentId.isNotEmpty()) {
                        //回复
                        storeCommentDraft(replyId)

                    } else {
                        //评论
                        storeReplyDraft(commentId)
                    }
                }

            })

            editText?.setOnClickListener(object : View.OnClickListener {

                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    //键盘可见且输入框为空时，收起键盘
                    if (keyboardVisible) {
                        if (editText!!.text.toString() != "") {
                            return
                        }

                        toggleKeyboard()
                    }
                }
            })

            editText?.setOnTouchListener(object : View.OnTouchListener {

                private var touchCount = 0
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // touchCount is incremented first, so the check passes on every ACTION_UP;
                    // returning false in all cases lets the EditText still process the touch and
                    // its click listener.
                    touchCount++
                    //未登录状态弹出登录页
                    if (touchCount > 0 && event != null && event.action == MotionEvent.ACTION_UP) {
                        touchCount = 0
                        // Sign-in opens only when the bridge reports signed out and the cached
                        // userId is also empty.
                        if (!SignInBridge.isLoggedIn() && userId.isNullOrEmpty()) {
                            SignInBridge.startSignIn(activity)
                            return false
                        } else {
                            editText?.isFocusable = true
                            editText?.isFocusableInTouchMode = true
                            editText?.isCursorVisible = true
                            return false
                        }
                    }
                    return false
                }
            })

            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    if (editText != null) {
                        // Only warns at 150 or more characters; the text is left as typed.
                        if (editText!!.length() >= maxLength) {
                            val toast = Toast.makeText(
                                activity.applicationContext,
                                R.string.comment_edit_limit,
                                Toast.LENGTH_SHORT
                            )
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        }

                        // Gold only for non-blank text, so a field of just spaces keeps the grey
                        // colour.
                        if (p0.toString().isNotEmpty() && editText!!.text.toString().trim().isNotEmpty()) {
                            sendButton?.setTextColor(activity.resources.getColor(R.color.cmb_gold))
                        } else {
                            sendButton?.setTextColor(activity.resources.getColor(R.color.color_A6A6A6))
                        }
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            })

            sendButton!!.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    //发送评论
                    val content = editText!!.text.toString()
                    val editTextHint = editText?.hint

                    // Whitespace-only input is ignored silently, which is the same rule as the
                    // button colour.
                    if (content.isNotEmpty() && editText!!.text.toString().trim().isNotEmpty()) {

                        // On a match only the dialog shows; the text stays and the button stays
                        // enabled.
                        if (containsForbiddenWord()) {
                            val dialog = AlertDialog.Builder(activity)
                                .setTitle(R.string.tip)
                                .setMessage(R.string.forbidden_words_tips)
                                .setPositiveButton(R.string.app_ok, null)
                            dialog.show()
                        } else {
                            // The hint acts as the mode flag: startReply sets a reply hint, while
                            // resetInput and the background tap restore the default one, which
                            // routes the next send to onSend; replyId is preferred as the target
                            // over commentId.
                            if (editTextHint != null && editTextHint.isNotEmpty() && editTextHint.contains(
                                    "回复"
                                )
                            ) {
                                replyMode = false
                                if (replyId.isNotEmpty()) {
                                    listener?.onReply(content, replyId)
                                } else {
                                    listener?.onReply(content, commentId)
                                }
                            } else {
                                if (!pendingContent.isNullOrEmpty()) {
                                    replyMode = false
                                    listener?.onReply(content, pendingContent!!)
                                } else {
                                    replyMode = true
                                    listener?.onSend(content)
                                }
                            }
                            // Runs after any dispatched send, and the button stays disabled until
                            // setSendEnabled(true) is called.
                            setSendEnabled(false)
                        }
                    }
                }
            })

            // Loaded once per holder, so list changes in the data store are not seen until a new
            // holder is built.
            loadForbiddenWords()

        }
    }


    interface CommentListener {
        fun onSend(text: String)
        fun onReply(text: String, id: String)
    }

    /**
     * toggleSoftInput flips the current state, so calling it while the keyboard is hidden shows
     * it.
     */
    private fun toggleKeyboard() {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * commentId and replyId are kept; only the default hint makes later sends go to onSend.
     */
    fun resetInput() {
        editText!!.setText("")
        editText!!.hint = "发表你的看法"
        if (keyboardVisible) {
            toggleKeyboard()
        }

    }

    fun startReply(
        replyName: String,
        cid: String,
        commentViewHolder: CommentViewHolder,
        rid: String
    ) {

        //未登录状态弹出登录页
        if (!SignInBridge.isLoggedIn() && userId.isNullOrEmpty()) {
            SignInBridge.startSignIn(activity)
            return
        }
        // Cleared first because restore does nothing when its map is empty, which leaves a blank
        // field rather than the previous text.
        editText!!.setText("")
        if (cid.isNotEmpty() && rid.isNotEmpty()) {
            //点击到回复条目或者恢复的回复条目，replyid不为空
            restoreCommentDraft(rid)
        } else {
            restoreReplyDraft(cid)
        }
        // Assigned after the restore, which therefore looks up the newly passed ids.
        commentId = cid
        replyTarget = commentViewHolder
        replyId = rid
        editText?.hint = "回复$replyName："
        // Toggles regardless of keyboardVisible, so an already open keyboard would be closed.
        toggleKeyboard()
    }


    fun forwardReply(reply: ArticleDetail.CommentReply) {
        // Does nothing if startReply has not set a target yet.
        replyTarget?.appendReply(reply)
    }

    fun setListener(listener: CommentListener) {
        this.listener = listener
    }

    private fun loadForbiddenWords() {
        val application = InformationApplication.getInstance()
        val sp = application.appComponent.dataStore
        val words = sp.getForbiddenWords()

        // A null or empty value disables the check; "abc,de" yields the words "abc" and "de", and
        // a value without a comma is added as a single word.
        if (!words.isNullOrEmpty()) {
            if (!words.contains(",")) {
                forbiddenWords.add(words)
            } else {
                val wordArray = words.split(",")
                for (word in wordArray) {
                    forbiddenWords.add(word)
                }
            }
        }
    }

    /**
     * Matches substrings, so "xdey" is blocked by the word "de".
     */
    private fun containsForbiddenWord(): Boolean {
        if (editText!!.text.toString().isEmpty()) return false
        for (word in forbiddenWords) {
            if (editText!!.text.toString().contains(word)) {
                return true
            }
        }
        return false
    }

    private fun restoreCommentDraft(replyId: String) {
        // An empty map leaves the field as it is, which startReply has already cleared.
        if (!commentDrafts.isEmpty()) {
            val draft = commentDrafts.get(replyId)

            if (draft != null && draft.isNotEmpty()) {
                editText!!.setText(draft)
            } else {
                editText!!.setText("")
            }
        }
    }

    private fun storeCommentDraft(replyId: String) {
        val draftContent = editText!!.text

        // Empty text is not stored, so closing an empty field keeps any earlier draft for that id.
        if (!draftContent.isNullOrEmpty()) {
            commentDrafts.put(replyId, editText!!.text!!.toString())
        }
    }

    private fun restoreReplyDraft(commentId: String) {
        if (!replyDrafts.isEmpty()) {
            val draft = replyDrafts.get(commentId)

            if (draft != null && draft.isNotEmpty()) {
                editText!!.setText(draft)
            } else {
                editText!!.setText("")
            }
        }
    }

    private fun storeReplyDraft(commentId: String) {
        val draftContent = editText!!.text

        if (!draftContent.isNullOrEmpty()) {
            replyDrafts.put(commentId, editText!!.text!!.toString())
        }
    }

    fun setSendEnabled(enabled: Boolean) {
        sendButton!!.isEnabled = enabled
    }
}
