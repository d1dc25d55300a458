/*
 * Shows the user's optional items as a list they can reorder or edit, and sends each change back
 * to the presenter. onCreate inflates the layout, sets up the toolbar, injects the presenter,
 * builds the list and only then attaches the view. After that, the presenter calls back through
 * showOptionalLists, showMessage and onNoData. Each edit the adapter reports is turned into
 * entries and handed to submitOptional, onResume asks the presenter to load the balance again, and
 * onDestroy releases it. Views are looked up once and kept in a map keyed by id.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.edit;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.meltara.plugin.transaction.TransactionApplication;
import com.meltara.plugin.transaction.data.model.OptionalItem;
import com.meltara.plugin.transaction.data.model.ProductGroups;
import com.meltara.plugin.transaction.data.model.TradeInformation;
import com.meltara.plugin.transaction.data.model.TradeQuote;
import com.meltara.plugin.transaction.plugin.PluginRouter;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionComponent;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionContract;
import com.meltara.plugin.transaction.ui.trade.tradepage.option.TradeOptionPresenter;
import com.meldenix.gold.common.R;
import com.meldenix.gold.common.ui.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.widget.Toast;

public final class OptionEditActivity extends AppCompatActivity implements TradeOptionContract.TradeOptionView {
  /**
   * Public so code outside the class can assign it, as OptionPresenterBinder does; it stays null
   * until injection runs in onCreate.
   */
  public TradeOptionPresenter optionalPresenter;
  private EditOptionAdapter adapter;
  private HashMap _$_findViewCache;

  public final TradeOptionPresenter getOptionalPresenter() {
    return optionalPresenter;
  }

  /**
   * Besides installing the toolbar, this turns on the up arrow and swaps in the chevron icon; the
   * action bar is dereferenced right after it is set, so it must exist at this point.
   */
  @Override public void setSupportActionBar(Toolbar toolbar) {
    getDelegate().setSupportActionBar(toolbar);

    ActionBar actionBar = getDelegate().getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    toolbar.setNavigationIcon(R.drawable.icon_chevron_left);
  }

  /**
   * The up arrow behaves exactly like the back key, and returning true marks the navigation as
   * handled.
   */
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.meltara.plugin.transaction.R.layout.activity_option_edit);

    setSupportActionBar((Toolbar) findCachedView(com.meltara.plugin.transaction.R.id.toolbar));

    // Injection fills optionalPresenter. It must finish before attachView below and before any
    // change callback from the adapter.
    TradeOptionComponent.builder()
    .appComponent(TransactionApplication.Companion.getInstance(getApplicationContext()).getComponent())
    .build()
    .inject(this);
    initRecyclerView();

    optionalPresenter.attachView((BaseView) this);
  }

  /**
   * Creates the adapter, gives the list a linear layout, attaches the adapter's own
   * ItemTouchHelper so gestures on rows reach it, and registers the change listener that feeds the
   * presenter.
   */
  private final void initRecyclerView() {
    adapter = new EditOptionAdapter();

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    RecyclerView recyclerView = (RecyclerView) findCachedView(com.meltara.plugin.transaction.R.id.recycler_view);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    if (adapter != null) {
      ItemTouchHelper touchHelper = adapter.createTouchHelper();
      if (touchHelper != null) {
        touchHelper.attachToRecyclerView((RecyclerView) findCachedView(com.meltara.plugin.transaction.R.id.recycler_view));
      }
    }

    if (adapter != null) {
      adapter.setListener(new EditOptionAdapter.OnOptionChangedListener() {
        @Override public void onOptionChanged() {
          EditOptionAdapter currentAdapter = adapter;
          // Reads the adapter field at call time and converts its current rows into entries for
          // the presenter; if the field were null, null would be submitted.
          getOptionalPresenter().submitOptional(currentAdapter != null ? currentAdapter.toOptionEntries() : null);
        }
      });
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    optionalPresenter.onDestroy();
  }

  /**
   * Shows opList rows first and then marketList rows, concatenated into one fresh list; for
   * example, two op items and three market items give five rows in that order.
   */
  @Override public void showOptionalLists(List<OptionalItem> items, List<OptionalItem> opList, List<OptionalItem> marketList) {
    List<OptionalItem> items2 = new ArrayList<>();
    items2.addAll(opList);
    items2.addAll(marketList);
    if (adapter != null) {
      adapter.replaceItems(items2);
    }
  }

  @Override public void showQuotes(List<TradeQuote> items, List<TradeInformation> data) {

  }

  @Override public void showMessage(int message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override public void showDetail(ProductGroups data) {

  }

  /**
   * When the presenter reports no data, this only raises the shared PluginRouter.pluginReady flag
   * and leaves the screen as it is.
   */
  @Override public void onNoData() {
    PluginRouter.pluginReady = true;
  }

  /**
   * Runs on every return to the foreground, after onCreate has attached the view, so the balance
   * is refreshed each time the screen reappears.
   */
  @Override protected void onResume() {
    super.onResume();
    optionalPresenter.loadBalance();
  }

  /**
   * Looks each id up with findViewById once and keeps the result in a lazily created map, so later
   * calls for the same id skip the lookup. A null result is stored too, but it reads back as null
   * and is therefore looked up again next time.
   */
  public View findCachedView(int id) {
    if(this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
    if(view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }
}
