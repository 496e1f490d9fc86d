/*
 * Lists VipCommodity items in item_send rows with name, description, received date and day count.
 * Rows are appended through addCommodities and removed all at once by clear. Each change calls
 * notifyDataSetChanged, so the whole list rebinds.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenravik.car.R
import com.zenravik.car.bean.response.VipCommodity
import com.zenravik.car.util.DateUtil
import kotlinx.android.synthetic.main.item_send.view.*

class VipSendAdapter : RecyclerView.Adapter<VipSendAdapter.ViewHolder>() {

    private var commodities: ArrayList<VipCommodity>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_send, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vipCommodity = commodities?.get(position)
        if (vipCommodity != null) {
            holder.itemView.tv_item_title.text = vipCommodity.name
            holder.itemView.tv_desc.text = vipCommodity.desc
            // receivedAt is multiplied by 1000 before being formatted with the yyyy.MM.dd pattern,
            // so 1600000000 is passed on as 1600000000000.
            holder.itemView.tv_time.text = "获取时间：" + DateUtil.formatWithPattern(vipCommodity.receivedAt * 1000, "yyyy.MM.dd")
            holder.itemView.tv_days.text = vipCommodity.days.toString()
        }
    }

    override fun getItemCount() = commodities?.size ?: 0

    // Appends rather than replaces, so call clear first to reload from scratch.
    fun addCommodities(data: ArrayList<VipCommodity>) {
        commodities?.addAll(data)
        notifyDataSetChanged()
    }



    fun clear() {
        commodities?.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
