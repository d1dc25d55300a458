/*
 * Maps a detail screen to its page-type string by checking activity classes in order, and falls
 * back to an empty string for any other activity.
 */
package com.meltara.plugin.information.data.model2;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.information.ui.comment.CommentReplyDetailActivity;
import com.meltara.plugin.information.ui.exclusive.detail.ExclusiveDetailActivity;
import com.meltara.plugin.information.ui.exclusive.detail.MarketDetailActivity;

public final class PageTypeResolver {

    public static final String resolve(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // A MarketDetailActivity gives market. Because instanceof also matches subclasses, a
        // subclass of ExclusiveDetailActivity gives exclusive.
        return activity instanceof ExclusiveDetailActivity ? "exclusive"
                : (activity instanceof MarketDetailActivity ? "market"
                : (activity instanceof CommentReplyDetailActivity ? "comment_detail"
                : ""));

    }
}
