/*
 * Shows one row as a checkbox and a code label. Any tap on the row becomes a toggle request sent
 * to the listener. Pressing the indicator starts a drag through the base holder. The checkbox
 * reflects the item's flag only when bind is called, so the adapter has to rebind the row after
 * each toggle.
 */
package com.talvivex.android.libtc.list.currency.fav;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.list.adapter.BaseViewHolder;
import com.talvivex.android.libtc.list.adapter.DragController;
import com.talvivex.android.libtc.slide.view.ViewFunc;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CurrencyFavViewHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView titleView;
    private CheckBox checkBox;
    private SelectionListener listener;

    public CurrencyFavViewHolder(View itemView, DragController controller) {
        super(itemView, controller);
        this.checkBox = (CheckBox) ViewFunc.findView(itemView, R.id.cb_select_item_currency_fav);
        this.titleView = (TextView) ViewFunc.findView(itemView, R.id.tv_text_item_currency_fav);
        View indicatorView = ViewFunc.findView(itemView, R.id.iv_indicator_item_currency_fav);

        // The whole row reports taps, not just the checkbox.
        itemView.setOnClickListener(this);

        indicatorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the indicator is consumed, and only the down event starts the
                // drag. The drag therefore begins on press, and indicator touches never reach the
                // row's click handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startDrag();
                        return true;
                }
                return true;
            }
        });
    }

    public void bind(CurrencyFavItem item) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item != null) {
            checkBox.setChecked(item.checked);
            titleView.setText(item.currencyCode);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Records the click for analytics before the toggle is handed on.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (listener != null) {
            listener.onItemToggled(this);
        }
    }
}
