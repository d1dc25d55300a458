/*
 * Wires QuestionListFragment to its layout: it fills the title and RecyclerView fields and routes
 * clicks on the refresh button to the fragment's refresh method. unbind() clears the fields and
 * removes the click listener, and it may run only once.
 */
package com.meldenix.gold.ui.profile.question.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bumptech.glide.R;

public class QuestionListFragment_ViewBinding<T extends QuestionListFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the listener it set on this button.
     */
    private View refresh_button;

    @UiThread
    public QuestionListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.questionRecyclerView = Utils.findRequiredViewAsType(source, com.meldenix.gold.R.id.question_recycler_view, "field 'questionRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, com.meldenix.gold.R.id.error_page_refresh_button, "method 'refresh'");
        refresh_button = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // released, so a fast double tap starts only one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.refresh(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

            target.title = null;
        target.questionRecyclerView = null;

        // Removing the listener means the button no longer references the fragment through the
        // anonymous listener.
        refresh_button.setOnClickListener(null);
        refresh_button = null;

        this.target = null;
    }
}
