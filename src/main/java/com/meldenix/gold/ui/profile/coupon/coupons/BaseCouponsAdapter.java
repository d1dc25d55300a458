/*
 * Drives a RecyclerView list of coupons that has a header row first and a footer or empty row
 * last, with subclasses supplying the holder for coupon rows. setCoupons fills a list the adapter
 * owns, and getItemCount and getItemViewType map positions onto it, so a coupon's list index is
 * always its adapter position minus one. onBindViewHolder picks one of three binders by holder
 * class, and each binder writes description, amount or expiry text into data-bound views. The
 * third binder also wires row clicks to dialogs; confirming one calls CouponsHelper.notifyActive
 * and, on success, marks the coupon as notified and refreshes the list.
 */
package com.meldenix.gold.ui.profile.coupon.coupons;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.util.StringUtilsKt;
import com.meldenix.gold.core.ExpireDateFormatter;
import com.meldenix.gold.data.model.Coupon;
import com.meldenix.gold.ui.profile.rewards.CouponsHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class BaseCouponsAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    @NonNull
    private final Context context;
    /**
     * These are suffixes appended to the formatted expiry date, resolved once in the constructor
     * so binding does no resource lookups. The first two binders use expiredDescription and the
     * third uses inactivatedDescription.
     */
    private final String expiredDescription;
    private final String inactivatedDescription;
    /**
     * Null until the first setCoupons call, so getItemCount reports no rows at all before then,
     * not even the header.
     */
    @Nullable
    private List<Coupon> coupons;
    @Nullable
    protected final List<Coupon> getCoupons() {
        return coupons;
    }
    public static final Companion companion = new Companion();
    public BaseCouponsAdapter(@NonNull Context context) {
        super();
        this.context = context;
        this.expiredDescription =this.context.getString(R.string.expired_coupon_description);
        this.inactivatedDescription =this.context.getString(R.string.expired_coupon_description_inactivated);
    }
    /**
     * Copies newData into a list the adapter owns, creating that list on first use, then rebinds
     * every row. An empty newData leaves two rows, the header and the empty placeholder. The
     * Coupon objects are shared with the caller, so the notify state the dialog callback sets on a
     * coupon is visible to the caller too.
     */
    public final void setCoupons(@NonNull List<Coupon> newData) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        coupons.clear();
        coupons.addAll(newData);
        notifyDataSetChanged();
    }
    /**
     * Counts one header plus one trailing row: 3 coupons give 5 rows, and an empty list still
     * gives 2, the second being the empty view.
     */
    @Override
    public int getItemCount() {
        if (coupons == null) {
            return 0;
        }
        if (coupons.size() == 0) {
            return 2;
        }
        return coupons.size() + 2;
    }

    // 0: header, 1: coupon item, 2: footer, 3: empty
    @Override
    public int getItemViewType(int position) {
        // Type 3 (empty) is the fallback, so with an empty list position 1 becomes the empty row.
        int viewType = 3;
        if (coupons == null) {
            return viewType;
        }
        if (coupons.size() == 0) {
            if (position == 0) {
                viewType = 0;
            }
            return viewType;
        }
        // For 3 coupons, position 0 is the header, position 4 (size + 1) is the footer, and
        // positions 1 to 3 are coupon rows.
        if (position == 0) {
            viewType = 0;
        }
        else if (position == coupons.size()+1) {
            viewType = 2;
        }
        else {
            viewType = 1;
        }
        return viewType;
    }
    @Override
    @NonNull
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, footer and empty rows use fixed layouts, and only coupon rows (type 1) go to the
        // subclass's createViewHolder. Each subclass therefore decides which holder class its rows
        // get, and so which binder below handles them.
        switch (viewType) {
            case 0:
                return new CouponViewHolder.RuleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false));
            case 2:
                return new CouponViewHolder.PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
            case 3:
                return new CouponViewHolder.EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false));
            default:
                return createViewHolder(parent);
        }
    }

    /**
     * Dispatches on the holder's concrete class rather than on view type, and holders of any other
     * class are left unbound. The API 23 requirement comes from Context.getColor in the dialogs
     * that the third binder opens.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, final int position) {
        if (holder instanceof CouponViewHolder.BindingViewHolder) {
            bindUsedItem((CouponViewHolder.BindingViewHolder)holder, position);
        }
        else if(holder instanceof CouponViewHolder.HeaderBindingViewHolder){
            bindExpiredItem((CouponViewHolder.HeaderBindingViewHolder)holder, position);
        }
        else if(holder instanceof CouponViewHolder.FooterBindingViewHolder){
            bindInactivatedItem((CouponViewHolder.FooterBindingViewHolder)holder, position);
        }
    }

    /**
     * Called for every coupon row; the class of the returned holder selects the binder in
     * onBindViewHolder.
     */
    protected abstract CouponViewHolder createViewHolder(@NonNull ViewGroup parent);

    /**
     * Binds description, used amount and expiry text for a coupon row; position - 1 turns the
     * adapter position, which counts the header, into the list index.
     */
    private void bindUsedItem(CouponViewHolder.BindingViewHolder holder, final int position) {
        TextView textView = holder.getBinding().tvDescription;
        Coupon coupon = coupons != null ? coupons.get(position - 1) : null;
        textView.setText(coupon != null ? coupon.getDescription() : null);
        String usedCouponAmount = coupon != null ? coupon.getUsedCouponAmount() : null;
        // A missing, empty or "0" amount shows a fixed zero amount; otherwise the raw string
        // follows the same prefix unformatted, so "12.5" appears as 12.5.
        if (usedCouponAmount == null || usedCouponAmount.length() == 0 || Intrinsics.areEqual(usedCouponAmount, "0")) {
            TextView usedMoneyView = holder.getBinding().tvUsedMoney;
            usedMoneyView.setText((CharSequence)"已用￥0.00");
        }
        else {
            TextView usedMoneyView = holder.getBinding().tvUsedMoney;
            usedMoneyView.setText((CharSequence)("已用￥" + usedCouponAmount));
        }

        // The expiry line is the formatted date with the expired suffix appended. When the list,
        // the coupon or the formatted date is null, nothing is appended and expiredText stays
        // null.
        textView = holder.getBinding().tvExpired;

        StringBuilder expiredText;
        if(coupons!=null) {
            Coupon expiredCoupon = this.coupons.get(position - 1);
            if (expiredCoupon != null) {
                StringBuilder expireDate = ExpireDateFormatter.formatExpireDate(expiredCoupon);
                if (expireDate != null) {
                    expiredText = expireDate.append(this.expiredDescription);
                } else {
                    expiredText = null;
                }
            } else {
                expiredText = null;
            }
        } else {
            expiredText = null;
        }
        textView.setText(String.valueOf(expiredText));

        // Applies pending data-binding changes immediately rather than on the next frame.
        holder.getBinding().executePendingBindings();
    }
    /**
     * Uses the same description, amount and expiry binding as bindUsedItem, and adds a status
     * label chosen from the coupon state.
     */
    private void bindExpiredItem(CouponViewHolder.HeaderBindingViewHolder holder, final int position) {
        TextView textView = holder.getBinding().tvDescription;
        Coupon coupon = coupons != null ? coupons.get(position - 1) : null;
        textView.setText(coupon != null ? coupon.getDescription() : null);
        String usedCouponAmount = coupon != null ? coupon.getUsedCouponAmount() : null;
        if (usedCouponAmount == null || usedCouponAmount.length() == 0 || Intrinsics.areEqual(usedCouponAmount, "0")) {
            TextView usedMoneyView = holder.getBinding().tvUsedMoney;
            usedMoneyView.setText((CharSequence)"已用￥0.00");
        }
        else {
            TextView usedMoneyView = holder.getBinding().tvUsedMoney;
            usedMoneyView.setText((CharSequence)("已用￥" + usedCouponAmount));
        }

        textView = holder.getBinding().tvExpired;
        StringBuilder expireDate;
        StringBuilder expiredText = coupon != null && (expireDate = ExpireDateFormatter.formatExpireDate(coupon)) != null ? expireDate.append(this.expiredDescription) : null;
        textView.setText(String.valueOf(expiredText));

        String couponState = coupon != null ? coupon.getCouponState() : null;
        TextView useView;
        // State "E" gets the expired label; any other state, or a null state or coupon, gets the
        // used label.
        if(couponState!=null){
            switch (couponState) {
                case "E":
                    useView = holder.getBinding().tvUse;
                    useView.setText((CharSequence)this.context.getString(R.string.expired_description));
                    break;
                default:
                    useView = holder.getBinding().tvUse;
                    useView.setText((CharSequence)this.context.getString(R.string.used_description));
            }
        }
        else {
            useView = holder.getBinding().tvUse;
            useView.setText((CharSequence)this.context.getString(R.string.used_description));
        }
        holder.getBinding().executePendingBindings();
    }

    /**
     * The expiry text here carries the inactivated suffix, and the row's action depends on
     * notifyState. "N" shows the activating label on the sign-in style background and opens the
     * call dialog. Any other value, including null, shows the activated label on the inactive
     * background and opens a dialog that only gives information.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private void bindInactivatedItem(CouponViewHolder.FooterBindingViewHolder holder, final int position) {
        final Coupon selectedCoupon = coupons != null ? coupons.get(position - 1) : null;
        TextView descriptionView = holder.getBinding().tvDescription;
        descriptionView.setText(selectedCoupon != null ? selectedCoupon.getDescription() : null);

        TextView expiredView = holder.getBinding().tvExpired;
        StringBuilder expiredText;
        if (selectedCoupon != null) {
            StringBuilder expireDate = ExpireDateFormatter.formatExpireDate(selectedCoupon);
            if (expireDate != null) {
                expiredText = expireDate.append(this.inactivatedDescription);
            } else {
                expiredText = null;
            }
        } else {
            expiredText = null;
        }
        expiredView.setText(String.valueOf(expiredText));

        // Masked once per bind and captured by both click listeners.
        final String maskedPhone = maskPhone(selectedCoupon != null ? selectedCoupon.getNewCustomerTel() : null);

        String notifyState = selectedCoupon != null ? selectedCoupon.getNotifyState() : null;

        TextView textView;
        if(Intrinsics.areEqual(notifyState, "N")){
            textView = holder.getBinding().tvUse;
            textView.setText((CharSequence)this.context.getString(R.string.activating_description));
            holder.getBinding().tvUse.setBackgroundResource(R.drawable.selector_sign_in_button);
        }
        else {
            textView = holder.getBinding().tvUse;
            textView.setText((CharSequence)this.context.getString(R.string.activated_description));
            holder.getBinding().tvUse.setBackgroundResource(R.drawable.use_inactive_bg);
        }
        // Re-enabled on every bind because showCallDialog disables the row on confirm, and a
        // recycled holder would otherwise keep that state.
        holder.getBinding().getRoot().setEnabled(true);
        if(Intrinsics.areEqual(notifyState, "N")){
            holder.getBinding().getRoot().setOnClickListener((new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    // position - 1 is passed so the success callback can replace the coupon at its
                    // list index.
                    showCallDialog(holder.getBinding().getRoot().getContext(), maskedPhone, selectedCoupon, position-1, holder.getBinding().getRoot());
                }
            }));
        }
        else {
            holder.getBinding().getRoot().setOnClickListener((new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    showInactivatedDialog(holder.getBinding().getRoot().getContext(), maskedPhone);
                }
            }));
        }
        holder.getBinding().executePendingBindings();
    }

    // Hides the middle part of the phone number for display.
    private String maskPhone(String phoneNumber) {
        StringBuilder stringBuilder = new StringBuilder();
        // Returning "" for null or empty input also keeps the charAt calls below from failing.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            return "";
        }
        // An 11-character valid number keeps its first 3 and last 4 characters, so "12345678901"
        // becomes "123****8901", and a 13-character one keeps its first 5 and last 4. Any other
        // length, or input that fails isPhoneNumber, keeps only the first and last characters, so
        // "abc" becomes "a****c" and "a" becomes "a****a".
        if(StringUtilsKt.isPhoneNumber(phoneNumber)) {
            int i = phoneNumber.length();
            switch (i) {
                case 11:
                    stringBuilder.append(phoneNumber.substring(0, 3));
                    stringBuilder.append("****");
                    stringBuilder.append(phoneNumber.substring(phoneNumber.length()-4, phoneNumber.length()));
                    break;
                case 13:
                    stringBuilder.append(phoneNumber.substring(0, 5));
                    stringBuilder.append("****");
                    stringBuilder.append(phoneNumber.substring(phoneNumber.length()-4, phoneNumber.length()));
                    break;
                default:
                    stringBuilder.append(phoneNumber.charAt(0));
                    stringBuilder.append("****");
                    stringBuilder.append(phoneNumber.charAt(phoneNumber.length()-1));
                    break;
            }
        }
        else {
            stringBuilder.append(phoneNumber.charAt(0));
            stringBuilder.append("****");
            stringBuilder.append(phoneNumber.charAt(phoneNumber.length()-1));
        }

        return stringBuilder.toString();
    }
    @RequiresApi(Build.VERSION_CODES.M)
    private void showCallDialog(Context context, String maskedPhone, final Coupon coupon, final int position, final View view) {
        AlertDialog dialog = (new AlertDialog.Builder(context))
                .setTitle((CharSequence)(context.getString(R.string.tip)))
                .setMessage((CharSequence)(context.getString(R.string.inactivated_description_message1) + maskedPhone + context.getString(R.string.inactivated_description_message2)))
                .setPositiveButton(R.string.call_friend,new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        view.setEnabled(false);
                        // A null coupon sends a null id to notifyActive.
                        String id = null;
                        if(coupon!=null)
                            id = coupon.getId();
                        CouponsHelper.INSTANCE.notifyActive(id, (new CouponsHelper.NotifyCallback() {

                            @Override
                            public void onNotifyFailed(@NotNull String msg) {
                                CMBGoldApplication application = CMBGoldApplication.get();
                                // A duration of 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(application.getApplicationContext(), (CharSequence)msg, 0).show();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onNotifySucceeded() {
                                CMBGoldApplication application = CMBGoldApplication.get();
                                Toast.makeText(application.getApplicationContext(), (CharSequence)"提醒成功", 0).show();
                                if(coupon!=null) {
                                    // Marking the coupon "Y" sends its next bind down the
                                    // activated branch, which opens the dialog that only gives
                                    // information.
                                    coupon.setNotifyState("Y");
                                    List<Coupon> list = getCoupons();
                                    if(list!=null)
                                        list.set(position, coupon);
                                    notifyDataSetChanged();
                                }
                            }
                        }));
                    }
                })
                .setNegativeButton(R.string.intro_i_know, null)
                .create();
        dialog.show();
        // The buttons exist only after show(), so their colors are set afterwards;
        // Context.getColor is what needs API 23.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.cmb_gold));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.color_666666));
    }
    @RequiresApi(Build.VERSION_CODES.M)
    private void showInactivatedDialog(Context context, String maskedPhone) {
        AlertDialog dialog = (new AlertDialog.Builder(context))
                .setTitle((CharSequence)(context.getString(R.string.tip)))
                .setMessage((CharSequence)(context.getString(R.string.inactivated_description_message1) + maskedPhone + context.getString(R.string.inactivated_description_message2)))
                .setPositiveButton(R.string.intro_i_know, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.cmb_gold));
    }

    /**
     * Has no members; its only instance is the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
