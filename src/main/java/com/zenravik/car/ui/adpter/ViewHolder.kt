/*
 * Binds one Combo into a combo row, setting its name, price, picture and a style that depends on
 * its type. A tap on the row posts the combo on RxBus with code 1011. loadView sets these views
 * again on every call, which lets a recycled holder be rebound through it.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.formatAmountCents

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun loadView(bean : Combo) {
        itemView.findViewById<TextView>(R.id.tv_title).text = bean.name
        // Type 1 shows the ll_tc block with the duration, a btn_blue title and icon_fz. Type 2
        // shows tv_dw instead, with an empty_use title and the green icon. Any other type leaves
        // these views as the previous bind set them.
        if(bean.type == 1) {
            itemView.findViewById<TextView>(R.id.tv_dw).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_tc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_prize).text = formatAmountCents(bean.price)
            itemView.findViewById<TextView>(R.id.tv_time).text = bean.duration.toString()
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(App.instance.resources.getColor(R.color.btn_blue))
            itemView.findViewById<ImageView>(R.id.iv_fz).setImageResource(R.drawable.icon_fz)
        } else if(bean.type == 2) {
            itemView.findViewById<TextView>(R.id.tv_dw).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.ll_tc).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_prize).text = formatAmountCents(bean.price)
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(App.instance.resources.getColor(R.color.empty_use))
            itemView.findViewById<ImageView>(R.id.iv_fz).setImageResource(R.drawable.icon_fz_green)
        }

        GlideApp.with(App.instance).load(bean.image).into(itemView.findViewById<ImageView>(R.id.iv_car))

        // The listener captures this bean, so rebinding replaces it with the new combo.
        itemView.findViewById<LinearLayout>(R.id.rl_combo).setOnClickListener {
            RxBus.post(RxEvent(1011,bean))
        }
    }
}
