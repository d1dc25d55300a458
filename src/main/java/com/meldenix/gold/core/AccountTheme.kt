/*
 * Restyles a view tree between two looks chosen by profile, finding child views by id and swapping
 * their colors, drawables, text colors and visibility. Every lookup is nullable and type-checked,
 * so a view that is absent or of another type is skipped silently. Each property is set for both
 * values of the flag, so calling it again with the other value switches the look back.
 */
package com.meldenix.gold.core

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldenix.gold.R
import com.meldenix.gold.view.CMBSwitchButton

/**
 * 更改资产的visibility，背景等view properties
 */
@Suppress("DEPRECATION")
fun View.applyTheme(profile : Boolean){
    val switchButton: CMBSwitchButton? = findViewById(R.id.account_switch_button)
    switchButton?.setProfile(profile)

    // Holds Resources, not a Context; its one-argument getColor, getDrawable and getColorStateList
    // calls use no theme and are deprecated, hence the suppression.
    val context = resources

    // This one color serves the two dividers and all five asset labels below.
    val color = context.getColor(if (profile) R.color.color_E3E3E3 else R.color.cmb_medium_grey)
    val divider1: View? = findViewById(R.id.switch_button_divider1)
    val divider2: View? = findViewById(R.id.switch_button_divider2)
    divider1?.setBackgroundColor(color)
    divider2?.setBackgroundColor(color)

    val container: View? = findViewById(R.id.switch_button_container)
    container?.background = context.getDrawable(if (profile) R.drawable.switch_button_bg_white else R.drawable.switch_button_bg)

    val buttonDrawable = context.getDrawable(if (profile) R.drawable.switch_button_white else R.drawable.switch_button)
    val button : View? = findViewById(R.id.switch_button)
    button?.background = buttonDrawable

    // A state list, so the tabs still change color with their state under either look.
    val colorStateList =
        context.getColorStateList(if (profile) R.color.switch_button_selected_text_profile else R.color.switch_button_selected_text)

    val tab1: View? = findViewById(R.id.tab1)
    val tab2: View? = findViewById(R.id.tab2)
    val tab3: View? = findViewById(R.id.tab3)
    if (tab1 is TextView) tab1.setTextColor(colorStateList)
    if (tab2 is TextView) tab2.setTextColor(colorStateList)
    if (tab3 is TextView) tab3.setTextColor(colorStateList)

    val instruction: View? = findViewById(R.id.account_instruction)
    // INVISIBLE keeps the instruction's space in the layout, so the views around it do not shift.
    instruction?.visibility = if (profile) View.INVISIBLE else View.VISIBLE

    val assetsContainer: View? = findViewById(R.id.assets_view_container)
    // The divider drawable is applied only when the container is a LinearLayout.
    if (assetsContainer is LinearLayout) {
        assetsContainer.dividerDrawable =
                context.getDrawable(if (profile) R.drawable.home_account_divider_white else R.drawable.home_account_divider)
    }

    val totalProfitLabel: View? = findViewById(R.id.total_profit_label)
    if (totalProfitLabel is TextView) totalProfitLabel.setTextColor(color)
    val totalAssetsLabel: View? = findViewById(R.id.total_assets_label)
    if (totalAssetsLabel is TextView) totalAssetsLabel.setTextColor(color)
    val usableDepositLabel: View? = findViewById(R.id.usable_deposit_label)
    if (usableDepositLabel is TextView) usableDepositLabel.setTextColor(color)
    val occupiedDepositLabel: View? = findViewById(R.id.occupied_deposit_label)
    if (occupiedDepositLabel is TextView) occupiedDepositLabel.setTextColor(color)
    val otherAssetsLabel: View? = findViewById(R.id.other_assets_label)
    if (otherAssetsLabel is TextView) otherAssetsLabel.setTextColor(color)

    val assetsView: View? = findViewById(R.id.home_account)
    if (assetsView is ConstraintLayout) {
        // A null background removes the gradient entirely in the profile look.
        assetsView.background =
                if (profile) null else context.getDrawable(R.drawable.home_account_gradient)
    }
}
