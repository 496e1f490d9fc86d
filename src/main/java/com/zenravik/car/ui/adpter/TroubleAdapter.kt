/*
 * Lists the trouble report options from mManager's setting as a multi-choice list, whose selection
 * is kept as a sum in SelfWashActivity's report option. Each tap toggles a row, adds or subtracts
 * that option's value, and then calls update() on the IBaseView.
 */
package com.zenravik.car.ui.adpter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.ui.activity.SelfWashActivity
import com.zenravik.car.ui.iview.IBaseView

class TroubleAdapter(private val dialog: IBaseView) : BaseAdapter() {

    fun inflateViewHolder(parent: ViewGroup, i: Int): BaseAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_trouble, parent, false)
        return BaseAdapter.ViewHolder(itemView)
    }

    fun fillViewHolder(holder: BaseAdapter.ViewHolder, i: Int) {
        val opt = mManager.setting.troubleReportOpt?.get(i)
        // opt!! throws if troubleReportOpt is null while getItemCount still reports rows.
        holder.itemView.findViewById<TextView>(R.id.tv_trouble).text = opt!!.valName

        holder.itemView.setOnClickListener {
            holder.itemView.isSelected = !holder.itemView.isSelected

            // Android passes setSelected on the row down to its child views, so this TextView's
            // state matches the toggled row.
            val tv = holder.itemView.findViewById<TextView>(R.id.tv_trouble)
            if (tv.isSelected) {
                // The reportOpt is a running sum over the selected rows: selecting values 2 and 4
                // gives +6, and deselecting 2 leaves +4.
                SelfWashActivity.setReportOpt(SelfWashActivity.getReportOpt() + opt.value)
            } else {
                // Deselecting subtracts the same value, so selecting and then deselecting a row
                // returns the sum to where it started.
                SelfWashActivity.setReportOpt(SelfWashActivity.getReportOpt() - opt.value)
            }
            dialog.update()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: BaseAdapter.ViewHolder, position: Int) {
        fillViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return mManager.troubleReportOptCount
    }
}
