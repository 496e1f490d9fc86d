/*
 * Lists the agency report options from mManager's setting as a single-choice list. A tap
 * highlights the row, writes its value into the shared AgentWashActivity.reportOption and calls
 * update() on the IBaseView. selectedPosition remembers the last tapped row so that the previous
 * row can be redrawn.
 */
package com.zenravik.car.ui.adpter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.ui.activity.AgentWashActivity
import com.zenravik.car.ui.iview.IBaseView

class ReportAdapter(private val dialog: IBaseView) : BaseAdapter() {

    private var selectedPosition = 0
    fun inflateViewHolder(parent: ViewGroup, i: Int): BaseAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_report, parent, false)
        return BaseAdapter.ViewHolder(itemView)
    }

    fun fillViewHolder(holder: BaseAdapter.ViewHolder, position: Int) {
        val opt = mManager.setting.agencyReportOpt?.get(position)
        holder.itemView.findViewById<TextView>(R.id.tv_trouble).text = opt!!.valName

        // Every bind clears the highlight, so rebinding a row is how an old selection is removed.
        holder.itemView.isSelected = false

        holder.itemView.setOnClickListener {
            holder.itemView.isSelected = true
            AgentWashActivity.reportOption = opt.value
            dialog.update()

            // Rebinding the previously selected row clears its highlight. selectedPosition starts
            // at 0, so the first tap redraws row 0.
            if (selectedPosition != position) {
                notifyItemChanged(selectedPosition)
                selectedPosition = position
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: BaseAdapter.ViewHolder, position: Int) {
        fillViewHolder(holder, position)
    }

    fun update() {
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int {
        return mManager.agencyReportOptCount
    }

}
