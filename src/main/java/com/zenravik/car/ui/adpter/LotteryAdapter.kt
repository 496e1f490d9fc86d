/*
 * Drives a 16-cell lottery board from a list of commodities. Each adapter position maps to a
 * commodity index through slotIndexes, where -1 marks inner cells that show nothing. Binding
 * happens only in the payload overload: a payload of 1 just toggles the selection marker, and
 * anything else loads the thumbnail. select records the highlighted position and redraws the
 * affected cells with that payload.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.di.module.GlideApp

class LotteryAdapter(private var commodities: List<Commodity>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read as four rows of four, the indexes run 0 to 11 clockwise around the border from the
     * top-left. For example, position 7 is commodity 4, and positions 5, 6, 9 and 10 are the inner
     * cells.
     */
    private var slotIndexes = arrayOf(0, 1, 2, 3, 11, -1, -1, 4, 10, -1, -1, 5, 9, 8, 7, 6)
    private var selected: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lottery, parent, false)
        return LotteryHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, payloads: List<Any>) {
        if (holder is LotteryHolder) {

            if (getItemViewType(i) == 1) {

            } else {
                if (this.commodities.isNullOrEmpty()) {
                    return
                }
                val commodity = if (commodities != null) commodities!!.getOrNull(slotIndexes[i]) else null

                if (commodity != null) {
                    val thumbUrl = commodity.thumbUrl
                    // This is the selection-only redraw requested by select. The image is not
                    // reloaded; iv_selected is shown only when this position is the selected one.
                    if ((payloads?.size ?: 0) > 0 && payloads != null && (payloads[0] as Number).toInt() == 1) {
                        holder.setSelectedVisible(selected == i)
                    } else {
                        GlideApp.with(App.instance)
                                .asBitmap()
                                .load(thumbUrl)
                                .dontAnimate()
                                .placeholder(R.drawable.shape_white_slide)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(holder.itemView.findViewById<ImageView>(R.id.iv_lottery))
                        holder.itemView.setBackgroundResource(R.drawable.shape_white_slide)
                    }

                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The board's 16 positions, the length of slotIndexes, whatever the number of commodities:
        // border cells beyond the list stay empty, and commodities beyond the 12th are not shown.
        return if (commodities == null) 0 else slotIndexes.size
    }

    /**
     * Uses the same mapping as binding. Returns null for inner cells and for border slots beyond
     * the end of the list.
     */
    fun getCommodity(i: Int): Commodity? {
        return if (commodities != null) commodities!!.getOrNull(slotIndexes[i]) else null
    }

    override fun getItemViewType(i: Int): Int {
        return if (slotIndexes[i] == -1)
            1
        else
            0
    }

    /**
     * index[0] becomes the selected position. A second index, such as the previously selected
     * cell, is redrawn too so its marker is hidden. For example, select(7, 3) shows the marker on
     * commodity 4 and clears it at position 3.
     */
    fun select(vararg index: Int) {
        selected = index[0]
        notifyItemChanged(selected, 1)
        if (index.size > 1)
            notifyItemChanged(index[1], 1)
    }

}
