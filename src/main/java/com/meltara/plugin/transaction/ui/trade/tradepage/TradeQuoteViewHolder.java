/*
 * Fills one list row from a TradeQuoteItem with a title, formatted prices and a colour scheme
 * chosen from the item's state. The market-closed flag (isRising) is checked first and forces the
 * neutral look. Otherwise the change state "increasing" gives red with an up arrow and
 * "decreasing" gives green with a down arrow. Any other state falls back to grey with no arrow.
 * Each of the three helpers repeats this same decision, so they must be changed together.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.util.ResourceUtils;
import com.meldenix.gold.common.ui.BaseViewHolder;

/**
 * 交易行情 ViewHolder, 用于显示一条交易行情. 一条交易行情包含了:
 * 1. 纸金/纸银 的名称
 * 2. 当前价格
 * 3. 价格 " 升 / 跌" 的指示图标
 * 4. 卖出价, 买入价 与 价差
 * 5. 高/低价值, 与 涨跌
 */
public final class TradeQuoteViewHolder extends BaseViewHolder<TradeQuoteItem> {

    public TradeQuoteViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Views are looked up again on every bind rather than held in fields, and the same state-based
     * background is applied to both the sell and buy fields.
     */
    @Override
    public void bind(TradeQuoteItem item) {

        ((TextView) itemView.findViewById(R.id.title)).setText(getTitleText(item));
        ((TextView) itemView.findViewById(R.id.price)).setText(item.getPriceText());
        ((TextView) itemView.findViewById(R.id.price)).setTextColor(getChangeColor(item));
        ((ImageView) itemView.findViewById(R.id.arrow)).setImageDrawable(getChangeIcon(item));
        ((TextView)itemView.findViewById(R.id.sell_price)).setText(item.getSellPriceText());
        ((TextView)itemView.findViewById(R.id.sell_price)).setBackground(getPriceBackground(item));
        ((TextView)itemView.findViewById(R.id.differ_price)).setText(item.getDifferPriceText());
        ((TextView)itemView.findViewById(R.id.buy_price)).setText(item.getBuyPriceText());
        ((TextView)itemView.findViewById(R.id.buy_price)).setBackground(getPriceBackground(item));
        ((TextView)itemView.findViewById(R.id.high_price)).setText(item.getHighPriceText());
        ((TextView)itemView.findViewById(R.id.low_price)).setText(item.getLowPriceText());

        ((TextView)itemView.findViewById(R.id.increase_range)).setText(item.getIncreaseRangeText());
        ((TextView)itemView.findViewById(R.id.increase_rate)).setText(item.getIncreaseRateText());
    }

    /**
     * Maps the four known product ids to localized names, so "XAU/CNY" gives the renminbi paper
     * gold label; a null or unknown id leaves the title blank.
     */
    private String getTitleText(TradeQuoteItem item) {

        String productId = item.getProductId();
        if (productId == null) {
            return "";
        }
        switch (productId) {
            case "XAU/CNY":
                return getContext().getString(R.string.trade_rmb_paper_gold);
            case "XAU/USD":
                return getContext().getString(R.string.trade_usd_paper_gold);
            case "XAG/CNY":
                return getContext().getString(R.string.trade_rmb_paper_silver);
            case "XAG/USD":
                return getContext().getString(R.string.trade_usd_paper_silver);
            default:
                return "";
        }
    }

    /**
     * Returns null when the market is closed or the state is neither "increasing" nor
     * "decreasing", which clears any arrow left from a recycled row. Vector drawables are built
     * through the compat loader with the current theme.
     */
    @Nullable
    private Drawable getChangeIcon(TradeQuoteItem item) {
        if (item.isRising()) {
            return null;
        }
        switch (item.getChangeState()) {
            case "increasing":
                return VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_up_arrow, getContext().getTheme());
            case "decreasing":
                return VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_down_arrow, getContext().getTheme());
            default:
                return null;
        }
    }

    /**
     * Rising shows red and falling shows green; closed markets and unknown states share dark grey.
     */
    @ColorInt
    private int getChangeColor(TradeQuoteItem item) {
        if (item.isRising()) {
            return ResourceUtils.getColor(getContext(), R.color.cmb_dark_grey);
        }
        switch (item.getChangeState()) {
            case "increasing":
                return ResourceUtils.getColor(getContext(), R.color.cmb_red);
            case "decreasing":
                return ResourceUtils.getColor(getContext(), R.color.cmb_green);
            default:
                return ResourceUtils.getColor(getContext(), R.color.cmb_dark_grey);
        }
    }

    /**
     * Rounded background for the sell and buy prices, following the same closed, increasing or
     * decreasing rule as the text colour, with grey as the fallback.
     */
    private Drawable getPriceBackground(TradeQuoteItem item) {
        if (item.isRising()) {
            return ResourceUtils.getDrawable(getContext(), R.drawable.round_corner_gray_bg);
        }
        switch (item.getChangeState()) {
            case "increasing":
                return ResourceUtils.getDrawable(getContext(), R.drawable.round_corner_red_bg);
            case "decreasing":
                return ResourceUtils.getDrawable(getContext(), R.drawable.round_corner_green_bg);
            default:
                return ResourceUtils.getDrawable(getContext(), R.drawable.round_corner_gray_bg);
        }
    }
}
