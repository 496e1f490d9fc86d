/*
 * Shows a list of rule strings in a RecyclerView, one per item_vip_rule row. addRules appends
 * entries and triggers a full rebind, and getItemCount reports zero if the list is null.
 */
package com.zenravik.car.ui.adpter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenravik.car.R
import kotlinx.android.synthetic.main.item_vip_rule.view.*

class VipRuleAdapter(private val activity: Activity) : RecyclerView.Adapter<VipRuleAdapter.ViewHolder>() {

    private var ruleList: ArrayList<String>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_rule, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rule = ruleList?.get(position)
        if (rule != null) {
            holder.itemView.tv_rule.text = rule
        }
    }

    override fun getItemCount() = ruleList?.size ?: 0

    // A null argument is ignored; otherwise entries are appended, never replaced, so passing the
    // same list twice shows each rule twice.
    fun addRules(ruleList: List<String>?) {
        if (null != ruleList) {
            this.ruleList?.addAll(ruleList)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
