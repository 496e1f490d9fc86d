/*
 * Shows a growing list of VipCommodity records, each row giving the commodity name and its receive
 * time. Callers append pages through addCommodities or empty the list with clear; both change the
 * one backing list and then redraw every row, and RecyclerView reads the rows back through
 * getItemCount and fillViewHolder.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.bean.response.VipCommodity
import com.zenravik.car.util.DateUtil

class RecordListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var commodities : ArrayList<VipCommodity>? = ArrayList()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun inflateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record_money, parent, false)
        return ViewHolder(view)
    }

    fun fillViewHolder(holder: ViewHolder, i: Int) {
        // A null list skips binding and leaves the row as it was.
        val commodity = commodities?.get(i) ?: return
        holder.itemView.findViewById<TextView>(R.id.tv_recharge_money).text = commodity.name

        // receivedAt is multiplied by 1000 before formatting, so it is read as seconds and passed
        // on as milliseconds: 5 becomes 5000.
        holder.itemView.findViewById<TextView>(R.id.tv_recharge_time).text = DateUtil.formatWithPattern(commodity.receivedAt.toLong()*1000,"yyyy.MM.dd HH:mm:ss")
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        fillViewHolder(holder as ViewHolder, position)
    }

    override fun getItemCount() = commodities?.size?:0

    fun addCommodities(data: List<VipCommodity>) {
        commodities?.addAll(data)
        notifyDataSetChanged()
    }

    fun clear(){
        commodities?.clear()
        notifyDataSetChanged()
    }
}
