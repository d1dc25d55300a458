/*
 * Connects QuestionAnswerFragment's two text fields to the views with ids question and answer in
 * the inflated layout, and unbind() clears them again.
 */
package com.meldenix.gold.ui.profile.question.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class QuestionAnswerFragment_ViewBinding<T extends QuestionAnswerFragment> implements Unbinder {
    protected T target;

    @UiThread
    public QuestionAnswerFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and its
        // message names the field, so a layout mismatch shows up as soon as the view is bound.
        target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.question = null;
        target.answer = null;

        this.target = null;
    }
}
