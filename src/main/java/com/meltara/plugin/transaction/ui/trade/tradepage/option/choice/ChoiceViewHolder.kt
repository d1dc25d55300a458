/*
 * Holds a RecyclerView row's two name TextViews and its check icon, looked up once by resource id
 * so binding code can reuse them.
 */
package com.meltara.plugin.transaction.ui.trade.tradepage.option.choice

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.meltara.plugin.transaction.R

class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameZh: TextView = itemView.findViewById(R.id.tv_name_zh)
    val nameEn: TextView = itemView.findViewById(R.id.tv_name_en)
    val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
}
