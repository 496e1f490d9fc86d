/*
 * Shows Action offers in cells sized so that two fit across the screen. Each cell gets the offer's
 * title, description and badge image, and tapping a cell opens a PayDialog for that action. Items
 * only build up through addActions, which appends and then redraws the whole list. Nothing removes
 * them.
 */
package com.zenravik.car.ui.adpter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Action
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.ui.dialog.PayDialog
import com.zenravik.car.util.AppUtils

class MoneyAdapter(private val activity: Activity) : RecyclerView.Adapter<MoneyAdapter.ViewHolder>() {

    /**
     * Backing list for the cells. It is only ever appended to, so calling addActions twice shows
     * both batches.
     */
    private var actions: ArrayList<Action> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_money_gird, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val action = actions[position]

        holder.itemView.findViewById<TextView>(R.id.tv_balance).text = action.title

        holder.itemView.findViewById<TextView>(R.id.tv_send).text = action.description

        if (action.cashback == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_send).visibility = View.GONE
        }

        // A cell is half of the screen width after 60dp of margins, and a fixed 80dp tall. For
        // example, on a 1080-pixel screen where dpToPx(60) gives 180, each cell is (1080 - 180) /
        // 2 = 450 pixels wide.
        val cellWidth = ((AppUtils.screenWidth - AppUtils.dpToPx(60)) / 2).toInt()
        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = cellWidth
        layoutParams.height = AppUtils.dpToPx(80).toInt()
        holder.itemView.layoutParams = layoutParams

        GlideApp.with(App.instance)
                .load(action.badgeUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_left_top))

        holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            val payDialog = PayDialog(activity)
            payDialog.setBean(action)
            payDialog.show()
        }
    }


    override fun getItemCount(): Int {
        return actions.size
    }

    /**
     * A null list is ignored and triggers no redraw.
     */
    fun addActions(data: List<Action>?) {
        if (data != null) {
            actions.addAll(data)
            notifyDataSetChanged()
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
