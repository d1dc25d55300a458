/*
 * Toolbar that inflates its own centred title view and sends getTitle and setTitle to it instead
 * of the built-in title. When the enableSearch attribute is true, it also inflates a SearchView
 * whose hint comes from searchHint. Each constructor runs initAttributes after the parent
 * constructor. Any title set before the title view exists waits in pendingTitle.
 */
package com.talvivex.android.libtc.slide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.talvivex.android.applib.R;

public class ErToolbar extends Toolbar {

  private SearchView searchView;

  private TextView titleView;

  // Title set by the parent constructor before titleView exists; applied once it is inflated.
  private CharSequence pendingTitle;

  public ErToolbar(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public ErToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public ErToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  /**
   * Attaches the title layout to this toolbar, then applies any pending title once and clears it.
   */
  private void inflateCenterTitle() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_center_title, this, true);
    titleView = ViewFunc.findView(this, R.id.er_toolbar_title);
    if (pendingTitle != null) {
      titleView.setText(pendingTitle);
      pendingTitle = null;
    }
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    // In the layout editor nothing is inflated and attributes are not read.
    if (isInEditMode()) {
      return;
    }
    inflateCenterTitle();

    if (attrs != null) {
      // Attributes are read only when an AttributeSet was given. The TypedArray is recycled after
      // use, so it must not be kept.
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErToolbar_Attr);

      if (ta.getBoolean(R.styleable.ErToolbar_Attr_enableSearch, false)) {
        initSearchView(ta);
      }
      ta.recycle();
    }
  }

  private void initSearchView(TypedArray ta) {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_toolbar_search_view, this, true);
    searchView = ViewFunc.findView(this, R.id.sv);
    if (ta != null) {
      // getString returns null when searchHint is not set, which leaves the query hint empty.
      searchView.setQueryHint(ta.getString(R.styleable.ErToolbar_Attr_searchHint));
    }
  }

  @Override
  public CharSequence getTitle() {
    return titleView.getText();
  }

  @Override
  public void setTitle(@StringRes int titleId) {
    titleView.setText(titleId);
  }

  @Override
  public void setTitle(CharSequence title) {
    // A title that arrives before inflateCenterTitle runs is stored here rather than lost.
    if (titleView == null) {
      pendingTitle = title;
      return;
    }
    titleView.setText(title);
  }
}
