/*
 * Connects an ItemNoImagesViewHolder to its layout. The constructor looks up the title, source and
 * divider views and writes them straight into the holder's package-visible fields. It also routes
 * item_view clicks to openDetailPage through a debouncing listener. unbind reverses all of this
 * and can succeed only once.
 */
package com.meldenix.gold.ui.home.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class ItemNoImagesViewHolder_ViewBinding<T extends ItemNoImagesViewHolder> implements Unbinder {

    /**
     * Protected so the single-image subclass can read the target before calling super.unbind.
     */
    protected T target;

    /**
     * Kept so that unbind can detach the listener again.
     */
    private View clickListener;

    @UiThread
    public ItemNoImagesViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException naming the field when the view is
        // missing, so a layout without news_title fails here.
        target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
        target.source = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'source'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.news_divider, "field 'divider'");
        clickListener = Utils.findRequiredView(source, R.id.item_view, "method 'openDetailPage'");
        // DebouncingOnClickListener ignores repeat clicks until its re-enable post runs, so a
        // quick double tap calls openDetailPage once.
        clickListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openDetailPage(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.title = null;
        target.source = null;
        target.divider = null;
        clickListener.setOnClickListener(null);
        clickListener = null;
        // target is cleared last; that is what makes the check above fail on a repeated call.
        this.target = null;
    }
}
