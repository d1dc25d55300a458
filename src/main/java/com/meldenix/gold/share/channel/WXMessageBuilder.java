/*
 * Builds a WeChat open SDK send request for a web page. The url becomes the page link and the
 * title is copied. The content is stripped of HTML and cut to 140 characters for the description,
 * and the thumbnail is scaled to 150 by 150 and stored as PNG bytes. The scene argument picks the
 * target, and each request gets a transaction id of "webpage" followed by the current
 * milliseconds.
 */
package com.meldenix.gold.share.channel;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meldenix.gold.common.util.ExceptionUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

class WXMessageBuilder
{
    private String createTransactionId(final String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }
    
    /**
     * Jsoup parses the content as an HTML document and returns only its text, so tags do not reach
     * the description.
     */
    private String extractText(final String html) {
        return org.jsoup.Jsoup.parse(html).text();
    }
    
    @NonNull
    SendMessageToWX.Req buildRequest(final int scene, final ShareMessage shareMessage) {
        final WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = shareMessage.getUrl();
        final WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
        mediaMessage.title = shareMessage.getTitle();
        final String content = shareMessage.getContent();
        final Bitmap thumb = shareMessage.getThumb();
        final String extractText = this.extractText(content);
        // Keeps at most 140 characters: 200 characters of text become the first 140, while 50 stay
        // whole.
        mediaMessage.description = extractText.substring(0, Math.min(140, extractText.length()));
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        // A source that already has the target size comes back as the same instance
        if (scaledBitmap != thumb) {
            // Either this recycle or the one in compressThumb frees the caller's thumb, so the
            // message's bitmap cannot be used again after one request.
            thumb.recycle();
        }
        mediaMessage.thumbData = this.compressThumb(scaledBitmap);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.createTransactionId("webpage");
        req.message = mediaMessage;
        req.scene = scene;
        return req;
    }
    
    private byte[] compressThumb(final Bitmap bitmap) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        bitmap.recycle();
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
            return byteArray;
        }
        catch (Exception ex) {
            ExceptionUtil.handleException(ex);
            return byteArray;
        }
    }
}
