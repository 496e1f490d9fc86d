/*
 * Adapts a nullable list of ComboBean to rows that use the shared ViewHolder, which handles all
 * view binding and clicks. This class only inflates item_self_wash_layout and passes each
 * position's bean to bind.
 */
package com.quadaren.xiche.wxapi.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.bean.response.ComboBean

class WashPackageAdapter(private var data: java.util.ArrayList<ComboBean>?) :
        RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_self_wash_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data!![position]
        holder.bind(bean)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the data!! in onBindViewHolder is only reached when a
        // list is present.
        return if (data == null) 0 else data!!.size
    }

}
