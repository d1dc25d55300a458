/*
 * Row holder for one currency. It shows the code with every case-insensitive match of the search
 * text in red, plus a plus or minus icon for the selection state. The bound item is stored as the
 * tag of both the row and the icon. A click reads the item back from the clicked view and reports
 * it to the listener as a row tap or a check.
 */
package com.talvivex.android.libtc.list.currency.add;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.list.adapter.BaseViewHolder;
import com.talvivex.android.libtc.list.adapter.DragController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CurrencyViewHolder extends BaseViewHolder implements View.OnClickListener {
    private View rootView;
    private ImageView selectImage;
    private TextView nameView;
    private String filter;
    private CurrencyItemListener listener;


    /**
     * Set by the adapter right after creation; until then clicks are ignored.
     */
    public void setListener(CurrencyItemListener listener) {
        this.listener = listener;
    }

    /**
     * bind reads this, so it must be set first; the adapter sets it on every bind.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public CurrencyViewHolder(View itemView, DragController controller) {
        super(itemView, controller);
        this.rootView = itemView;
        selectImage = itemView.findViewById(R.id.iv_select_item_currency_add);
        nameView = itemView.findViewById(R.id.tv_text_item_currency_add);
        // The row and the icon share this holder as click listener; onClick tells them apart by
        // identity.
        rootView.setOnClickListener(this);
        selectImage.setOnClickListener(this);
    }

    public void bind(final CurrencyItem currencyItem) {
        if (currencyItem != null) {
            // Tags are how onClick recovers the item, so they are refreshed on each bind as the
            // holder is reused for other rows.
            rootView.setTag(currencyItem);
            selectImage.setTag(currencyItem);
            // Minus marks a selected item, plus an unselected one.
            int imageRes = currencyItem.selected ? R.drawable.ic_item_minus : R.drawable.ic_item_plus;
            selectImage.setImageResource(imageRes);

            if (TextUtils.isEmpty(filter)) {
                nameView.setText(currencyItem.name);
            } else {
                // A fresh SpannableString for each bind, so spans from an earlier binding are not
                // kept.
                SpannableString source = new SpannableString(currencyItem.name);
                Pattern pattern = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(source);
                // Every match is colored, not only the first: filter "b" on "BTCB" colors index 0
                // and index 3.
                while (matcher.find()) {
                    int displayColor = Color.RED;
                    source.setSpan(new ForegroundColorSpan(displayColor),
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                nameView.setText(source);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Analytics click tracking, made before any handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (listener != null) {
            // A holder that was never bound to an item has no tag, so the item can be null here.
            CurrencyItem item = (CurrencyItem) v.getTag();
            if (v == rootView) {
                listener.onItemClick(this, item);
            } else if (v == selectImage) {
                listener.onItemChecked(this, item);
            }
        }
    }
}
