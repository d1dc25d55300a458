/*
 * Connects FeedbackActivity's annotated fields and click methods to the views of a layout and
 * later releases them. The constructor looks up every required view, casts it to the field's type
 * and stores it on the target. It then installs debouncing click listeners that call
 * submitFeedback, toFeedbackHistory, clickBlankHideInputWindow and gotoMoreOption. The four
 * clickable views are also kept in fields so unbind can detach their listeners. unbind nulls every
 * bound field and the target, and a second call throws.
 */
package com.meldenix.gold.ui.profile.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldenix.gold.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a repeated call.
   */
  protected T target;

  private View viewSubmit;

  private View viewFeedbackHistory;

  private View viewFeedbackLayout;

  private View viewMore;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // from the layout or the view has another type, so a mismatched layout fails here at bind
    // time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.profile_feedback, "field 'textInputLayout'", TextInputLayout.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback_edit_text, "field 'feedback'", EditText.class);
    // The submit view is fetched untyped first because the same view serves both the field and the
    // click method; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submitFeedback'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap starts a single submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback(p0);
      }
    });
    target.rvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
    target.tvPictureTip = Utils.findRequiredViewAsType(source, R.id.tv_picture_tip, "field 'tvPictureTip'", TextView.class);
    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_feedback_history, "field 'tvFeedbackHistory' and method 'toFeedbackHistory'");
    target.tvFeedbackHistory = Utils.castView(view, R.id.tv_feedback_history, "field 'tvFeedbackHistory'", TextView.class);
    viewFeedbackHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedbackHistory();
      }
    });
    // The layout background and the more button have only click methods, so they get no target
    // field, only a stored view for unbind.
    view = Utils.findRequiredView(source, R.id.profile_feedback_layout, "method 'clickBlankHideInputWindow'");
    viewFeedbackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBlankHideInputWindow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_more, "method 'gotoMoreOption'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMoreOption(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textInputLayout = null;
    target.feedback = null;
    target.submit = null;
    target.rvPicture = null;
    target.tvPictureTip = null;
    target.tvTextNum = null;
    target.ivRedPoint = null;
    target.tvFeedbackHistory = null;

    // Listeners are removed through the stored views because the target's view fields are already
    // null at this point, and each listener still references the target.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewFeedbackHistory.setOnClickListener(null);
    viewFeedbackHistory = null;
    viewFeedbackLayout.setOnClickListener(null);
    viewFeedbackLayout = null;
    viewMore.setOnClickListener(null);
    viewMore = null;

    this.target = null;
  }
}
