/*
 * Shows a bottom sheet for sharing a web page to a WeChat chat or to moments, then closes itself.
 * Callers start it through the static companion, which packs title, content, url and an optional
 * bitmap into intent extras. onCreate sets up a fresh ShareSdk and, only when the share flag is
 * set, posts showShareSheet 200 ms later; otherwise it finishes at once. buildMessage turns the
 * extras into one ShareMessage that both buttons use, and the button and dismiss paths end in
 * dismissAndFinish. All delayed work goes through the handler field, and onDestroy clears it.
 */
package com.meldenix.gold.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.base.BaseActivity;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.share.channel.ShareMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ShareActivity extends BaseActivity {
    /**
     * Static entry point for launching this screen and for showing toasts from the share
     * callbacks.
     */
    public static final Companion companion;
    /**
     * Set only after the sheet is shown, so it is still null if the activity finishes without one;
     * dismissAndFinish checks for that.
     */
    private Dialog dialog;
    /**
     * Created on the thread that constructs the activity, so posted runnables run on that thread's
     * looper.
     */
    private final Handler handler;
    /**
     * Replaced on each onCreate; the click handlers read it when tapped, after init has filled in
     * its WeChat handlers.
     */
    private ShareSdk shareSdk;
    
    public ShareActivity() {
        super();
        this.handler = new Handler();
    }
    
    /**
     * Title and url come from the extras unchanged and may be null; only the content gets a
     * fallback.
     */
    private final ShareMessage buildMessage() {
        String title = this.getIntent().getStringExtra("title");
        String givenContent = this.getIntent().getStringExtra("content");
        boolean contentMissing = givenContent == null || givenContent.length() == 0;
        String content;
        // Placeholder so the message still passes the non-empty content check
        if (contentMissing) {
            content = "  ";
        }
        else {
            content = givenContent;
        }
        String url = this.getIntent().getStringExtra("url");
        Bitmap thumb = null;
        // Labelled block: a byte array that decodes breaks out early and keeps its bitmap, while
        // missing bytes or an exception while reading or decoding fall back to the bundled share
        // icon.
        resolveThumb: {
            try {
                byte[] bitmapBytes = this.getIntent().getByteArrayExtra("bitmap");
                if (bitmapBytes != null) {
                    thumb = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                    break resolveThumb;
                }
            }
            catch (Exception ex) {
                thumb = this.defaultThumbnail(this);
                return new ShareMessage(title, content, url, thumb);
            }
            thumb = this.defaultThumbnail(this);
        }
        return new ShareMessage(title, content, url, thumb);
    }
    
    private final Bitmap defaultThumbnail(final Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
    }
    
    /**
     * Hides the sheet if it is still up, then finishes; one tap can run it twice, once from the
     * button and once more from the dismiss listener that its own dismiss fires.
     */
    private final void dismissAndFinish() {
        final Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            final Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        this.finish();
        // Passing 0 for both animations turns off the transition for this finish.
        this.overridePendingTransition(0, 0);
    }
    
    private final void showShareSheet() {
        // This runs 200 ms after onCreate, so it builds nothing if the activity has started
        // finishing in the meantime.
        if (!this.isFinishing()) {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            final View sheetView = LayoutInflater.from(this).inflate(R.layout.bottom_share, null, false);
            bottomSheetDialog.setContentView(sheetView);
            // Any dismissal, from the cancel button or from dismissAndFinish, closes the activity
            // 200 ms later; the isDestroyed check and onDestroy's cleanup keep that call off a
            // destroyed activity.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(final DialogInterface dialogInterface) {
                    if (!ShareActivity.this.isDestroyed()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                dismissAndFinish();
                            }
                        }, 200L);
                    }
                }
            });
            // Built once and captured by both button listeners.
            final ShareMessage message = this.buildMessage();
            sheetView.findViewById(R.id.cancel_share).setOnClickListener(new CancelClickListener(bottomSheetDialog));
            sheetView.findViewById(R.id.wechat_content).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(final View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Errors come back through WeChatSessionCallback, which toasts on the
                    // application context because the activity finishes on the next line.
                    shareSdk.getWechatSession().share(message, new WeChatSessionCallback());
                    dismissAndFinish();
                }
            });
            sheetView.findViewById(R.id.moments_content).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(final View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    shareSdk.getWechatMoments().share(message, new WeChatMomentsCallback());
                    dismissAndFinish();
                }
            });
            bottomSheetDialog.show();
            // Stored after show so that dismissAndFinish can close it.
            this.dialog = bottomSheetDialog;
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        (this.shareSdk = new ShareSdk()).init(this);
        // Without the share extra there is nothing to show, so the activity finishes straight
        // away.
        if (this.getIntent().getBooleanExtra("share", false)) {
            // Posted through the handler so that onDestroy can cancel it if the activity goes away
            // first.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    showShareSheet();
                }
            }, 200L);
            return;
        }
        this.finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, both the delayed sheet and
        // any delayed dismissAndFinish.
        this.handler.removeCallbacksAndMessages(null);
    }
    
    static {
        companion = new Companion();
    }
    
    public static final class Companion
    {
        private Companion() {
        }
        
        /**
         * Uses the application's base context so a toast can still appear after this activity has
         * finished, as a long toast.
         */
        final void showToast(final int messageId) {
            Toast.makeText(CMBGoldApplication.get().getBaseContext(), messageId, Toast.LENGTH_LONG).show();
        }
        
        /**
         * Launches the sheet without a bitmap, so buildMessage uses the bundled icon; any
         * exception from startActivity goes to ExceptionUtil instead of being thrown.
         */
        public final void startShare(final Context context, final String title, final String content, final String url) {
            final Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("share", true);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("url", url);
            try {
                context.startActivity(intent);
            }
            catch (Exception ex) {
                ExceptionUtil.handleException(ex);
            }
        }
        
        /**
         * Same as startShare plus raw image bytes, which buildMessage decodes with BitmapFactory.
         */
        public final void startShareWithBitmap(final Context context, final String title, final String content, final String url, final byte[] bitmap) {
            final Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("share", true);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("url", url);
            intent.putExtra("bitmap", bitmap);
            try {
                context.startActivity(intent);
            }
            catch (Exception ex) {
                ExceptionUtil.handleException(ex);
            }
        }
    }
}
