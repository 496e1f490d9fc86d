/*
 * Lists prizes. Each row shows a prize image loaded through Glide with both the source and
 * transformed images cached on disk, then the prize description, its status text and a formatted
 * time. Rows whose status is 1 post their order id on RxBus, so what a tap does is decided by
 * whatever subscribes to event 1034. Callers fill the list with addPrizes, which appends, and
 * empty it with clear. Both redraw every row.
 */
package com.zenravik.car.ui.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Prize
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus

class PrizeAdapter : RecyclerView.Adapter<PrizeAdapter.ViewHolder>() {

    private var prizes: ArrayList<Prize> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PrizeAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_prize, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PrizeAdapter.ViewHolder, i: Int) {
        val prize = prizes[i]
        GlideApp.with(App.instance)
                .load(prize.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.itemView.findViewById<ImageView>(R.id.iv_prize))

        viewHolder.itemView.findViewById<TextView>(R.id.tv_prize).text = prize.desc

        viewHolder.itemView.findViewById<TextView>(R.id.tv_status).text = prize.statusDesc

        // The prize time is read as seconds and multiplied by 1000 for the millisecond formatter,
        // so 1,700,000,000 becomes 1,700,000,000,000. A null time falls back to the current time,
        // cut to whole seconds first.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text =
                DateUtil.formatWithPattern((prize.time?.toLong() ?: (System.currentTimeMillis() / 1000)) * 1000, "yyyy.MM.dd HH:mm")

        // Only prizes with status 1 respond to clicks. They post event 1034 with the order id, and
        // do nothing when the id is null. A reused row bound to another status loses the listener.
        if (prize.status == 1) {
            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val orderId: String? = prize.orderId
                    if(orderId != null){
                        RxBus.instance.post(RxEvent(1034, orderId))
                    }
                }
            })
        } else {
            viewHolder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return prizes.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appends rather than replaces, so call clear first to show a fresh list.
     */
    fun addPrizes(data: ArrayList<Prize>) {
        prizes.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        prizes.clear()
        notifyDataSetChanged()
    }
}
