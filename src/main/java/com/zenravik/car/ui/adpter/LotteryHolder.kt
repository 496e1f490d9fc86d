/*
 * Holds one lottery board cell. setSelectedVisible shows iv_selected when true and sets it to
 * GONE, removing it from the layout, when false.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenravik.car.R

class LotteryHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

    fun setSelectedVisible(selected: Boolean) {
        if (selected) {
            itemView.findViewById<ImageView>(R.id.iv_selected).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_selected).visibility = View.GONE
        }
    }
}
