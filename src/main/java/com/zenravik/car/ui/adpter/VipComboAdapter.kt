/*
 * Shows membership packages as selectable cards and reports which one the user picks. The
 * selection lives in the companion object, so every instance shares it, and it survives VipAdapter
 * building a new instance on each bind. It starts at 0, so the first card is selected by default.
 * A tap stores the position, rebinds all cards to move the highlight, and posts an RxEvent with
 * code 1041 and the position through RxBus.
 */
package com.zenravik.car.ui.adpter

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenravik.car.R
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.formatAmountCents

class VipComboAdapter(private val context: Activity) :
    RecyclerView.Adapter<VipComboAdapter.ViewHolder>() {

    companion object {

        /**
         * Index into commodities of the highlighted card; addCommodities never resets it.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }
    }

    private var commodities = ArrayList<Commodity>()

    /**
     * Appends to the existing items instead of replacing them; null input is ignored and triggers
     * no refresh.
     */
    fun addCommodities(data: List<Commodity>?) {
        if (data != null) {
            commodities?.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return commodities?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_combo, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = commodities?.get(position)

        if (item != null) {
            val selected = getSelectedPosition()
            // The card and its four texts all get the same selected flag, computed by comparing
            // this position with the shared one.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_vip_combo).isSelected = position == selected
            holder.itemView.findViewById<TextView>(R.id.tv_time).isSelected = position == selectedPosition
            holder.itemView.findViewById<TextView>(R.id.tv_pay_price).isSelected = position == selectedPosition
            holder.itemView.findViewById<TextView>(R.id.tv_native_price).isSelected = position == selectedPosition
            holder.itemView.findViewById<TextView>(R.id.tv_desc).isSelected = position == selectedPosition
            // The corner badge is hidden when both badge texts are empty; when both are present,
            // the first-buy text wins over the discount text.
            if (item.firstBuyBadgeContent.isEmpty() && item.discountBadgeContent.isEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_desc_corner).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_desc_corner).visibility = View.VISIBLE
                if (item.firstBuyBadgeContent.isEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.tv_desc_corner).text = item.discountBadgeContent
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_desc_corner).text = item.firstBuyBadgeContent
                }
            }

            holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.name

            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility =
                    if (item.discountContent.isNotEmpty()) View.VISIBLE else View.GONE

            // The shown price is firstBuyPrice if non-zero, else cardPrice if non-zero, else
            // price; e.g. firstBuyPrice 0 and cardPrice 1990 show "¥" followed by
            // formatAmountCents(1990).
            val payPrice = if (item.firstBuyPrice != 0 || item.cardPrice != 0) {
                if (item.firstBuyPrice == 0) {
                    "¥" + formatAmountCents(item.cardPrice)
                } else {
                    "¥" + formatAmountCents(item.firstBuyPrice)
                }
            } else {
                "¥" + formatAmountCents(item.price)
            }

            val span = AppUtils.highlightText(null, payPrice, 0.4444, 0, 1, null, 0)
            holder.itemView.findViewById<TextView>(R.id.tv_pay_price).text = span
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = item.discountContent
            holder.itemView.findViewById<TextView>(R.id.tv_native_price).text =
                    "原价" + formatAmountCents(item.originalPrice) + "元"
            holder.itemView.findViewById<TextView>(R.id.tv_native_price).apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
        // The listener is set even when item is null and captures this bind's position;
        // notifyDataSetChanged rebinds every card so the previous highlight is cleared.
        holder.itemView.setOnClickListener {
            setSelectedPosition(position)
            notifyDataSetChanged()
            RxBus.post(RxEvent(1041, position))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
