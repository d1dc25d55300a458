/*
 * Supplies the row holders for the coupon list, one subclass per kind of row, with each
 * binding-based holder wrapping its generated binding's root view. Only the valid-coupon row and
 * the rule row attach click behaviour, once, when the holder is created. A tap on the valid
 * coupon's use view posts an event on the default EventBus, and a tap on the rule view opens an
 * info dialog.
 */
package com.meldenix.gold.ui.profile.coupon.coupons

import android.support.v7.widget.RecyclerView
import android.view.View
import com.meldenix.gold.R
import com.meldenix.gold.binding.InactivatedCouponItemBinding
import com.meldenix.gold.binding.InvalidCouponItemBinding
import com.meldenix.gold.binding.ValidCouponItemBinding
import com.meldenix.gold.common.fragment.InfoDialogFragment
import com.meldenix.gold.data.model.EmptyModel
import org.greenrobot.eventbus.EventBus

/**
 * The private constructor means only the classes nested here can extend this type, so the set of
 * row kinds is closed to this file.
 */
abstract class CouponViewHolder private constructor(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {

    class HeaderBindingViewHolder(
            val binding: InvalidCouponItemBinding
    ) : CouponViewHolder(binding.root)

    class FooterBindingViewHolder(
            val binding: InactivatedCouponItemBinding
    ) : CouponViewHolder(binding.root)

    class BindingViewHolder(
            val binding: ValidCouponItemBinding
    ) : CouponViewHolder(binding.root) {
        init {
            // If the binding has no tvUse view, no listener is attached.
            binding.tvUse?.setOnClickListener(CouponEventClickListener)
        }

        /**
         * One stateless listener object is shared by every valid-coupon holder; the posted
         * EmptyModel carries no data, so subscribers cannot tell which row was tapped.
         */
        object CouponEventClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
                EventBus.getDefault().post(EmptyModel())
            }
        }
    }

    class RuleViewHolder(
            itemView: View
    ) : CouponViewHolder(itemView) {
        /**
         * The inflated layout must contain tv_rule, because the listener is attached to it right
         * away in init.
         */
        private val ruleView = itemView.findViewById<View>(R.id.tv_rule)

        init {
            ruleView.setOnClickListener(RuleClickListener)
        }

        object RuleClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
                val info = InfoDialogFragment.newInstance(
                        view!!.context.getString(R.string.rule_description),
                        R.layout.dialog_coupon_rule)
                // The cast requires the view's context to be a CouponsActivity, so this holder
                // only works in rows inflated with that activity's context.
                info.show((view.context as CouponsActivity).fragmentManager, "coupon_rule_info")
            }
        }
    }

    class EmptyViewHolder(itemView: View) : CouponViewHolder(itemView)

    class PlaceholderViewHolder(itemView: View) : CouponViewHolder(itemView)
}
