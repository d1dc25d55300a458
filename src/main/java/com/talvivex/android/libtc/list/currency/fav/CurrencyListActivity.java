/*
 * Lets the user edit an ordered list of currency codes. The list arrives in the launch intent.
 * Rows can be reordered by dragging, checked and deleted from the toolbar, and extended through an
 * add screen. The add screen's answer can come back as an activity result or as a local broadcast,
 * and both go through onActivityResult with request code 32. On back, or when the add screen
 * returns a detail string, the current codes are sent locally under the action web_did_drag_sort.
 * The menu is rebuilt on each selection change, so delete shows only while something is checked.
 */
package com.talvivex.android.libtc.list.currency.fav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.list.adapter.DragController;
import com.talvivex.android.libtc.list.currency.add.CurrencyAddListActivity;
import com.talvivex.android.libtc.slide.activity.ToolbarActivity;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CurrencyListActivity extends ToolbarActivity implements SelectionListener {
    private RecyclerView recyclerView;

    private CurrencyFavAdapter adapter;
    /**
     * Codes from the launch intent's second array, passed unchanged to the add screen.
     */
    private ArrayList<String> initialCodes;
    private BroadcastReceiver receiver;

    /**
     * Opens the add screen under request code 32, passing the current codes in order and the
     * initial codes, then applies translationInAnim.
     */
    private View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Navigator.from(CurrencyListActivity.this)
                         .to(CurrencyAddListActivity.class, new Navigator.IntentBundleWriter() {
                             @Override
                             public void write(Bundle bundle) {
                                 // Codes are read when the bundle is written, so the add screen
                                 // sees every reorder and deletion made so far.
                                 bundle.putStringArrayList("string_array", getCurrencyCodes());
                                 bundle.putStringArrayList("string_array2", initialCodes);
                             }
                         }, 32).translationInAnim();
            }
        };
    }

    private void loadFromIntent(Intent intent) {
        // Without extras, setItems is never called here and the list keeps whatever the adapter
        // starts with.
        if (intent == null || intent.getExtras() == null) return;

        Bundle bundle = intent.getExtras();

        // Same keys as those sent to the add screen: string_array holds the editable codes and
        // string_array2 the initial ones.
        initialCodes = bundle.getStringArrayList("string_array2");
        ArrayList<String> codes = bundle.getStringArrayList("string_array");
        List<CurrencyFavItem> items = new LinkedList<CurrencyFavItem>();

        // A missing or empty array gives an empty item list, not a skipped setItems.
        if (codes != null && codes.size() > 0) {
            for (String code : codes) {
                CurrencyFavItem item = new CurrencyFavItem();
                item.currencyCode = code;
                items.add(item);
            }
        }

        adapter.setItems(items);
    }

    /**
     * Sends the codes in their displayed order plus a detail string; back navigation sends an
     * empty detail.
     */
    private void broadcastResult(String detail) {
        ArrayList<String> codes = getCurrencyCodes();

        Intent intent = new Intent("web_did_drag_sort");
        intent.putStringArrayListExtra("string_array", codes);
        intent.putExtra("detail", detail);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void registerAddReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Treats the broadcast as a successful add-screen result, so both return paths
                // share one handler and expect the same extras.
                onActivityResult(32, RESULT_OK, intent);
            }
        };

        IntentFilter filter = new IntentFilter("currency_add_did_select");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Walks the adapter's items in display order, so the result reflects drags and deletions.
     */
    private ArrayList<String> getCurrencyCodes() {
        List<CurrencyFavItem> items = adapter.getItems();
        ArrayList<String> codes = new ArrayList<String>();

        for (CurrencyFavItem item : items) {
            codes.add(item.currencyCode);
        }

        return codes;
    }

    @Override
    public void onItemToggled(RecyclerView.ViewHolder vh) {
        // Every toggle rebuilds the menu so onPrepareOptionsMenu can show or hide delete.
        invalidateOptionsMenu();
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_currency_fav;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 32 && data != null) {
            // Reconciles the current list with the add screen's selection and keeps the current
            // order for codes that survive. For example, current A,B,C with selection C,D,A drops
            // B to leave A,C, then appends D to give A,C,D.
            List<String> selectCodes = data.getStringArrayListExtra("string_array");
            // This is the adapter's own list, changed in place below.
            List<CurrencyFavItem> items = adapter.getItems();
            Set<CurrencyFavItem> redundantItems = new HashSet<CurrencyFavItem>();
            Set<String> existCodes = new HashSet<String>();

            /*

            remove items from left that did not selected in add activity,
            and filter from right items that already in left

             */

            for (CurrencyFavItem item : items) {
                if (!selectCodes.contains(item.currencyCode)) {
                    redundantItems.add(item);
                } else {
                    existCodes.add(item.currencyCode);
                }
            }

            items.removeAll(redundantItems);
            // Leaves only codes that are new, in the add screen's order.
            selectCodes.removeAll(existCodes);

            /*

            append items from right that left unfiltered above.

             */

            for (String code : selectCodes) {
                CurrencyFavItem item = new CurrencyFavItem();
                item.currencyCode = code;
                items.add(item);
            }

            String detail = data.getStringExtra("detail");
            // An empty detail means editing continues here; a non-empty detail passes the merged
            // list on and closes the screen.
            if (TextUtils.isEmpty(detail)) {
                // A new adapter and drag controller replace the old ones, so the old adapter's
                // selection set is dropped and the rows are rebuilt unchecked.
                DragController controller = new DragController(recyclerView);
                CurrencyFavAdapter adapter = new CurrencyFavAdapter(controller);
                adapter.setListener(CurrencyListActivity.this);

                recyclerView.setAdapter(adapter);

                this.adapter = adapter;
                List<CurrencyFavItem> freshItems = new LinkedList<CurrencyFavItem>();
                for (CurrencyFavItem old : items) {
                    CurrencyFavItem fresh = new CurrencyFavItem();
                    fresh.currencyCode = old.currencyCode;
                    freshItems.add(fresh);
                }
                this.adapter.setItems(freshItems);
                // The new adapter has no selection, so this hides the delete action.
                invalidateOptionsMenu();
            } else {
                // The codes are read from the unchanged adapter, whose list already holds the
                // merged result.
                broadcastResult(detail);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Publishes the final order with an empty detail before the screen closes.
        broadcastResult("");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewFunc.translucentStatusBar(this);

        setTitle(R.string.edit);

        RecyclerView list = (RecyclerView) ViewFunc.findView(this, R.id.rv);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        list.setLayoutManager(llManager);
        list.setItemAnimator(itemAnimator);

        ViewFunc.<View>findView(this, R.id.bt_currenty_fav).setOnClickListener(createAddClickListener());

        // The drag controller is bound to the same RecyclerView the adapter is set on.
        DragController controller = new DragController(list);
        CurrencyFavAdapter adapter = new CurrencyFavAdapter(controller);

        adapter.setListener(this);
        list.setAdapter(adapter);

        this.recyclerView = list;
        this.adapter = adapter;

        // Registered here and unregistered in onDestroy.
        registerAddReceiver();
        loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        if (null == item) return false;

        // Items the base class handles are not processed further here.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            // 16 is the id given to the delete action in onPrepareOptionsMenu.
            case 16: {
                adapter.deleteSelected();
                invalidateOptionsMenu();
                return true;
            }
        }

        // Any other id is reported as handled too.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on each preparation, so delete is added at most once.
        menu.clear();
        if (adapter.hasSelection()) {
            MenuItem item = menu.add(Menu.NONE, 16, Menu.NONE, R.string.delete);
            item.setIcon(R.drawable.menu_delete);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }

}
