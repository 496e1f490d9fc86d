/*
 * Binds one ComboBean to a self-wash row. It sets the name, styles the row background and the
 * price text by the combo's type, and on a tap posts the combo on RxBus as an RxEvent with code
 * 1016. It is declared at package level, so WashPackageAdapter creates and binds it directly.
 */
package com.quadaren.xiche.wxapi.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.bean.response.ComboBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.zenravik.car.util.RxBus

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bind(bean: ComboBean){

        itemView.findViewById<TextView>(R.id.item_tv).let {
            it.text = bean.name
        }

        val resources = itemView.context.resources

        // The price is in hundredths, so 2500 becomes 25.0 and is printed in Float.toString form.
        val price = bean.price / 100.0f

        // Type 1 shows the price, the y string, then bean.duration followed by the m string. Type
        // 2 puts the m_ string where the duration would be. Any other type only gets its name and
        // click listener here.
        if (bean.type == 1) {

            itemView.findViewById<RelativeLayout>(R.id.rl_rootview).let {
                it.background = resources.getDrawable(R.drawable.selector_package)
            }

            itemView.findViewById<TextView>(R.id.tv_des).let {
                it.text =
                        price.toString() + resources.getString(R.string.y) + " " + bean.duration + resources.getString(R.string.m)
            }

            itemView.findViewById<TextView>(R.id.tv_des).let {
                it.setTextColor(resources.getColor(R.color.self_order_combo_color))
            }

        } else if (bean.type == 2) {

            itemView.findViewById<RelativeLayout>(R.id.rl_rootview).let {
                it.background = resources.getDrawable(R.drawable.selector_time)
            }

            itemView.findViewById<TextView>(R.id.tv_des).let {
                it.text = price.toString() + resources.getString(R.string.y) + " " + resources.getString(R.string.m_) +
                        resources.getString(R.string.m)
            }

            itemView.findViewById<TextView>(R.id.tv_des).let {
                it.setTextColor(resources.getColor(R.color.self_order_combo_time_color))
            }

        }

        itemView.findViewById<RelativeLayout>(R.id.rl_rootview).setOnClickListener {
            // The listener captures this bind's bean, so rebinding a recycled holder replaces it
            // with one for the new combo.
            RxBus.post(RxEvent(1016, bean))
        }
    }
}
