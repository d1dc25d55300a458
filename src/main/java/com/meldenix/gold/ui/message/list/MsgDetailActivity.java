/*
 * Shows one message on its own screen. Companion.start puts a title under "key_title" and a
 * NormalMsgEntity under "key_msg" into an Intent, and bindMessage reads the same two keys back
 * after onCreate has inflated the layout and installed the toolbar. A missing message, or an extra
 * of another type, logs a warning and closes the screen before any view is filled. Views are
 * looked up through _$_findCachedViewById, which remembers each findViewById result by id in a map
 * created on first use.
 */
package com.meldenix.gold.ui.message.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meldenix.gold.R;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ImageLoader;
import com.meldenix.gold.common.util.LogUtil;
import com.meldenix.gold.data.local.database.NormalMsgEntity;
import com.meldenix.gold.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;

public final class MsgDetailActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Map from view id to View, filled by _$_findCachedViewById; it stays null until the first
     * lookup.
     */
    private HashMap _$_findViewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The static Companion field builds the companion through this constructor with null; the
         * argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Opens the detail screen for the given message.
        public static final void start(Context context, String title, NormalMsgEntity normalMsgEntity) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(normalMsgEntity, "msg");
            Intent intent = new Intent(context, MsgDetailActivity.class);
            intent.putExtra("key_title", title);
            // The cast selects putExtra(String, Serializable); bindMessage reads the value back
            // with getSerializableExtra under the same key.
            intent.putExtra("key_msg", (Serializable) normalMsgEntity);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.msg_info_detail);
        // The toolbar is made the action bar before bindMessage calls setTitle, so that title is
        // shown on this toolbar.
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        bindMessage();
    }

    /**
     * Fills title, time, content and image from the message in the launching Intent, or finishes
     * the activity when there is none.
     */
    private final void bindMessage() {
        Object title;
        Intent intent = getIntent();
        Serializable serializableExtra = intent != null ? intent.getSerializableExtra("key_msg") : null;
        // A missing extra and an extra of any other type both end up as null here, so the single
        // null check below covers both.
        if (!(serializableExtra instanceof NormalMsgEntity)) {
            serializableExtra = null;
        }
        NormalMsgEntity normalMsgEntity = (NormalMsgEntity) serializableExtra;
        // The return ends the method before any view is touched, so none is filled for a missing
        // message.
        if (normalMsgEntity == null) {
            LogUtil.warn("MsgDetailActivity msg is null!");
            finish();
            return;
        }
        Intent intent2 = getIntent();
        String timeText = null;
        if (intent2 != null) {
            // Without the "key_title" extra this is null, and setTitle receives null.
            title = intent2.getStringExtra("key_title");
        } else {
            title = null;
        }
        setTitle((CharSequence) (String) title);
        TextView textView = (TextView) _$_findCachedViewById(R.id.msg_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "msg_title");
        textView.setText(normalMsgEntity.getTitle());
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.msg_time);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "msg_time");
        Long time = normalMsgEntity.getTime();
        // A null time, or a null result from formatTimestamp, leaves the label as "" rather than
        // showing "null".
        if (time != null) {
            timeText = DateUtil.formatTimestamp(time.longValue());
        }
        if (timeText == null) {
            timeText = "";
        }
        textView2.setText(timeText);
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.msg_content);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "msg_content");
        textView3.setText(normalMsgEntity.getAdditional());
        CharSequence imageUrl = normalMsgEntity.getImageUrl();
        // A null or empty URL hides the image and skips loading. Otherwise the
        // image is made visible before loading.
        if (imageUrl == null || imageUrl.length() == 0) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.msg_image);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "msg_image");
            imageView.setVisibility(View.GONE);
            return;
        }
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.msg_image);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "msg_image");
        imageView2.setVisibility(View.VISIBLE);
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        // The URL is read a second time; the throwNpe branch is reached only if this read is null
        // after the first read was non-empty.
        String imageUrl2 = normalMsgEntity.getImageUrl();
        if (imageUrl2 != null) {
            ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.msg_image);
            Intrinsics.checkExpressionValueIsNotNull(imageView3, "msg_image");
            imageLoader.displayImage(imageUrl2, imageView3);
            return;
        }
        Intrinsics.throwNpe();
    }

    /**
     * Calls findViewById only on the first request for an id. A null result is stored too, but get
     * then returns null again, so a missing view is looked up anew on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
