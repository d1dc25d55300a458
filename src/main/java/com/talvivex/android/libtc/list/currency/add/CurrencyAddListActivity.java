/*
 * Screen for picking currencies from codes given in the launch intent under "string_array2". Codes
 * already chosen arrive under "string_array" and mark their items selected. The search box filters
 * the list case-insensitively through a delayed post. Toggling a row's icon adds its code to the
 * selection or removes it, and Back returns the selection as the result. Tapping a row broadcasts
 * the pick with the selection, shows a progress dialog and closes the screen after a posted delay.
 */
package com.talvivex.android.libtc.list.currency.add;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.common.Navigator;
import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.libtc.list.adapter.DragController;
import com.talvivex.android.libtc.slide.activity.ToolbarActivity;
import com.talvivex.android.libtc.slide.view.ViewFunc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyAddListActivity extends ToolbarActivity implements CurrencyItemListener {
    private CurrencyAdapter adapter;
    private List<CurrencyItem> allItems = new ArrayList<>();
    private List<CurrencyItem> filteredItems = new ArrayList<>();
    /**
     * Static, so it is shared by all instances of this screen; handleIntent resets it to empty.
     */
    private static String searchText;
    private ArrayList<String> selectedCodes = new ArrayList<>();
    private ProgressDialog progressDialog;


    @Override
    protected int getContentRes() {
        return R.layout.activity_currency_add;
    }

    /**
     * With no extras the list stays empty. Without "string_array2", the method returns before
     * filtering, so the adapter has no items.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;
        Bundle bundle = intent.getExtras();
        selectedCodes = bundle.getStringArrayList("string_array");
        // 交易对币种
        ArrayList<String> transactionCodes = bundle.getStringArrayList("string_array2");
        if (selectedCodes == null)
            selectedCodes = new ArrayList<>();
        if (transactionCodes == null)
            return;
        for (String code : transactionCodes) {
            CurrencyItem item = new CurrencyItem();
            item.name = code;
            // contains uses equals, so codes must match exactly, case included.
            item.selected = selectedCodes.contains(code);
            allItems.add(item);
        }
        searchText = "";
        filterCurrencies();
    }

    private TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is stored at once, but filtering is posted with a delay argument of
                // 200. Each keystroke posts its own run, and every run uses whatever text is
                // current when it executes.
                searchText = s.toString();
                ThreadFunc.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        filterCurrencies();
                    }
                }, 200);
            }
        };
    }

    /**
     * 搜索过滤
     */
    private void filterCurrencies() {
        // Empty text binds allItems itself; otherwise the reused filteredItems list is refilled.
        // Either way the adapter holds one of these two lists by reference.
        if (TextUtils.isEmpty(searchText)) {
            adapter.setItems(allItems);
        } else {
            filteredItems.clear();
            for (CurrencyItem currencyItem : allItems) {
                SpannableString source = new SpannableString(currencyItem.name);
                // quote makes the text literal, so "." or "+" are not regex operators; "bt"
                // matches both "BTC" and "WBTC".
                Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    filteredItems.add(currencyItem);
                }
            }
            adapter.setItems(filteredItems);
        }
        // Holders only read the filter when they bind, which the full refresh below triggers.
        adapter.setFilter(searchText);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing once the activity is finishing or destroyed, since a dialog needs a live
     * window. Any earlier dialog is dismissed first, so only one dialog is tracked.
     */
    public final void showProgress(String title, String message, boolean cancelable) {
        if (!isFinishing() &&
                !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            dismissProgress();
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            /* enable cancel operation or not */
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.show();
        }
    }


    /**
     * The field stays set after dismissal; a later call sees isShowing false and does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, CurrencyItem item) {
        if (item != null) {
            // Local broadcast carrying the picked code under "detail" and the current selection
            // under "string_array".
            Intent intent = new Intent("currency_add_did_select");
            Bundle bundle = new Bundle();
            bundle.putString("detail", item.name);
            bundle.putStringArrayList("string_array", selectedCodes);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            showProgress("请稍等", "正在加载...", true);
            // After the posted delay of 1500 the dialog closes and the screen finishes.
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    finish();
                    // Zero animations after finish turn off the exit transition.
                    overridePendingTransition(0, 0);
                }
            }, 1500);
        }
    }

    @Override
    public void onItemChecked(RecyclerView.ViewHolder holder, CurrencyItem item) {
        if (item != null) {
            if (item.selected) {
                selectedCodes.add(item.name);
            } else {
                selectedCodes.remove(item.name);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("string_array", selectedCodes);
        setResult(RESULT_OK, intent);
        Navigator.finishWithTranslationOutAnim(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter must be set before handleIntent runs, because filterCurrencies uses it.
        super.onCreate(savedInstanceState);
        ViewFunc.translucentStatusBar(this);
        setTitle(R.string.add_transaction_currency);
        RecyclerView recyclerView = ViewFunc.findView(this, R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Creating the controller also attaches its drag helper to the list.
        DragController dragController = new DragController(recyclerView);

        CurrencyAdapter adapter = new CurrencyAdapter(dragController);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        EditText searchEdt = ViewFunc.findView(this, R.id.et_currency_add);
        searchEdt.addTextChangedListener(createSearchWatcher());
        handleIntent(getIntent());
    }
}
