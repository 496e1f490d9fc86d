/*
 * Shows a growing list of consumption records, one card per Consume. Each card has a date, a time
 * span, a place, a duration, a price and a wash-type badge. Callers add pages through appendData
 * and empty the list through clear; both change the one backing list and redraw every row.
 * onCreateViewHolder always inflates item_record_consume into this file's ViewHolder, and
 * onBindViewHolder relies on that when it casts the holder before handing off to bindItem.
 */
package com.zenravik.car.ui.adpter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Consume
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.formatAmountCents

class ConsumeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty rather than null, so getItemCount starts at 0.
     */
    private var consumes: ArrayList<Consume>? = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because inflateViewHolder is the only source of holders for this adapter.
        bindItem(holder as ViewHolder, i)
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(group, i)
    }

    fun inflateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record_consume, parent, false)
        return ViewHolder(view)
    }

    /**
     * Reads the entry at position i and fills every text and icon on the card. Cards are recycled,
     * so each field is written on every bind and nothing from a previous row survives.
     */
    @SuppressLint("SetTextI18n")
    fun bindItem(holder: ViewHolder, i: Int) {
        val startAt = consumes!![i].startAt
        val endAt = consumes!![i].endAt
        val duration = consumes!![i].duration
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = String.format("%s %s", DateUtil.weekdayName(startAt), DateUtil.formatDotDate(startAt))
        holder.itemView.findViewById<TextView>(R.id.tv_start_end_time).text = String.format("%s - %s", DateUtil.formatTime(startAt), DateUtil.formatTime(endAt))
        holder.itemView.findViewById<TextView>(R.id.tv_place).text = consumes!![i].address
        holder.itemView.findViewById<TextView>(R.id.tv_use_time).text = String.format("%s", DateUtil.formatDuration(duration))
        // Every row gets its price here first. The comboType 4 branch below then overwrites this
        // same view, so this line must stay ahead of the branches.
        holder.itemView.findViewById<TextView>(R.id.tv_money).text = String.format("%s元", formatAmountCents(consumes!![i].price))
        val resources = App.instance.resources
        // Each branch sets the badge text, colour and background together with the time icon, so a
        // recycled card never mixes two styles. Any type other than 2, 3 or 4 falls through to the
        // blue self_wash look with icon_tc.
        if (consumes!![i].comboType == 2) {//自助
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setBackgroundResource(R.drawable.shape_btn_blue_stroke)
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).text = resources.getString(R.string.self_wash)
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setTextColor(resources.getColor(R.color.btn_blue))
            holder.itemView.findViewById<ImageView>(R.id.iv_time).setImageResource(R.drawable.icon_time_history)
        } else if (consumes!![i].comboType == 3) {//代洗
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setTextColor(resources.getColor(R.color.empty_use))
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setBackgroundResource(R.drawable.shape_btn_green_stroke)
            holder.itemView.findViewById<ImageView>(R.id.iv_time).setImageResource(R.drawable.icon_tc)
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).text = resources.getString(R.string.agent)
        } else if (consumes!![i].comboType == 4) {//自助免费
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setTextColor(resources.getColor(R.color.btn_blue))
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).text = resources.getString(R.string.self_wash)
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setBackgroundResource(R.drawable.shape_btn_blue_stroke)
            holder.itemView.findViewById<ImageView>(R.id.iv_time).setImageResource(R.drawable.icon_tc)
            holder.itemView.findViewById<TextView>(R.id.tv_money).text = "会员免费"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setTextColor(resources.getColor(R.color.btn_blue))
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).text = resources.getString(R.string.self_wash)
            holder.itemView.findViewById<TextView>(R.id.tv_stroke).setBackgroundResource(R.drawable.shape_btn_blue_stroke)
            holder.itemView.findViewById<ImageView>(R.id.iv_time).setImageResource(R.drawable.icon_tc)
        }
    }

    override fun getItemCount(): Int {
        return consumes?.size ?: 0
    }

    /**
     * Adds to the end and redraws all rows while keeping existing entries, so a full reload needs
     * clear first.
     */
    fun appendData(data: List<Consume>) {
        consumes?.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        consumes?.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
