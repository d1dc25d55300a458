/*
 * Fragment that lists trade quotes in a RecyclerView and passes the work of fetching them to an
 * injected presenter. onCreate injects the presenter. onCreateView builds the list, fills it with
 * four placeholder quotes, then attaches itself to the presenter and asks it to load data. Results
 * come back through showQuotes, which replaces the whole list, or through showErrorMessage, which
 * shows a toast. Presenter calls follow the lifecycle: attach and detach track the view's creation
 * and destruction, observeEvents runs on start and refresh runs on stop.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import com.meltara.plugin.transaction.R
import com.meltara.plugin.transaction.TransactionApplication
import com.meltara.plugin.transaction.data.model.TradeQuote
import com.meltara.plugin.transaction.plugin.PluginRouter
import com.meltara.plugin.transaction.ui.base.BaseFragment
import com.meltara.plugin.transaction.ui.trade.TradeComponentImpl
import com.meltara.plugin.transaction.ui.trade.TradeContract
import com.meltara.plugin.transaction.ui.trade.TradeQuotesPresenter
import javax.inject.Inject

class TradeQuotesFragment : BaseFragment(), TradeContract.TradeView {

  @Inject
  lateinit var presenter: TradeQuotesPresenter

  lateinit var tradeAdapter: TradeItemAdapter

  private var attachedActivity: Activity? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must finish here, before onCreateView uses the lateinit presenter. It needs an
    // attached context because of the non-null assertion.
    TradeComponentImpl.builder()
      .setNetworkModule(TransactionApplication.getInstance(context!!).component)
      .build()
      .injectTradePageQuotes(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    val view = getInflater().inflate(R.layout.trade_list_layout, container, false)
    // setupViews must run before attachView and loadData so tradeAdapter is initialised before the
    // presenter can call showQuotes. Otherwise the lateinit access would throw.
    setupViews(view)

    presenter.attachView(this)
    presenter.loadData()

    return view
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    attachedActivity = activity
  }

  override fun onDetach() {
    super.onDetach()
    attachedActivity = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Pairs with attachView in onCreateView so the presenter drops this view when its view
    // hierarchy goes away.
    presenter.detachView()
  }

  override fun onStart() {
    super.onStart()
    presenter.observeEvents()
  }

  override fun onStop() {
    super.onStop()
    presenter.refresh()
  }

  private fun setupViews(view: View) {
    // The translucent-status flag is set only below Lollipop. Newer versions leave the window
    // attributes untouched.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      // translucent status bar on kitkat
      val window = activity!!.window
      val layoutParams = window.attributes
      layoutParams.flags = layoutParams.flags or
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
      activity!!.window.attributes = layoutParams
    }

    val recycler = view.findViewById<View>(R.id.list) as RecyclerView
    recycler.layoutManager = LinearLayoutManager(context)
    tradeAdapter = TradeItemAdapter(context!!)
    tradeAdapter.setOnItemClickListener { openMargin(it) }
    recycler.adapter = tradeAdapter
    recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
      // The dimension is read from resources on the first getItemOffsets call and then reused.
      private val topMargin by lazy {
        context!!.resources.getDimensionPixelSize(R.dimen.trade_list_top_margin)
      }

      private val itemMargin by lazy {
        context!!.resources.getDimensionPixelSize(R.dimen.trade_list_item_margin)
      }

      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position reports -1 and keeps a zero offset.
        if (position > -1) {
          // The first row gets topMargin above and itemMargin below. Every later row gets only
          // itemMargin below, so the gap between rows is one itemMargin.
          if (position == 0) {
            outRect.set(0, topMargin, 0, itemMargin)
          } else {
            outRect.set(0, 0, 0, itemMargin)
          }
        }
      }
    })
    // These placeholders stay visible until the presenter's showQuotes replaces them.
    loadSampleQuotes()
  }

  private fun openMargin(item: TradeQuoteItem) {
    // The item's productId is passed along with a fixed string to open the margin screen.
    PluginRouter.openMargin(
      context!!, item.productId, "MARGIN_GOL")
  }

  companion object {}

  private fun loadSampleQuotes() {
    // Each placeholder is a TradeQuote with only productId set.
    val sampleQuotes = listOf("XAU/CNY", "XAU/USD", "XAG/CNY", "XAG/USD")
      .map { TradeQuote().apply { productId = it } }

    tradeAdapter.replaceItems(sampleQuotes.map { TradeQuoteItem(context!!, it) })
  }

  override fun showQuotes(items: List<TradeQuote>) {
    tradeAdapter.replaceItems(items.map { TradeQuoteItem(context!!, it) })
  }

  override fun showErrorMessage(messageRes: Int) {
    Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
  }
}
