/*
 * Fills a RecyclerView with recharge offers from a nullable list of ActivityRechargeListBean. Each
 * row shows the title, the description, a badge image and a discount image, and switches two views
 * on the cashback value. Tapping a row opens a PayDialog on the fragment's activity and hands it
 * that row's bean. A null list is reported as zero rows, so binding never asks for a position in
 * it.
 */
package com.quadaren.xiche.wxapi.ui.adpter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.response.ActivityRechargeListBean
import com.zenravik.car.di.module.GlideApp
import com.quadaren.xiche.wxapi.ui.dialog.PayDialog
import com.quadaren.xiche.wxapi.ui.fragment.wash.RechargeFragment

class ActivityRechargeListAdapter(private var data: java.util.ArrayList<ActivityRechargeListBean>?,
                                  private val fragment: RechargeFragment) :
        RecyclerView.Adapter<ActivityRechargeListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout
                .item_activity_recharge_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // getItemCount returns 0 for null data, so binding only reaches this assertion when the
        // list exists and the position is within its size.
        val bean = data!![position]

        holder.itemView.findViewById<TextView>(R.id.item_tv).let {
            it.text = bean.title
        }

        holder.itemView.findViewById<TextView>(R.id.tv_des).let {
            it.text = bean.description
        }

        // A nonzero cashback shows rl_zhekou_ and hides tv_youhui, and exactly 0.0 does the
        // reverse. Both branches set both views because a recycled holder keeps the visibility
        // from the row it showed before.
        if (bean.cashback != 0.0) {
            holder.itemView.findViewById<TextView>(R.id.tv_youhui).let {
                it.visibility = View.GONE
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_zhekou_).let {
                it.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_youhui).let {
                it.visibility = View.VISIBLE
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_zhekou_).let {
                it.visibility = View.GONE
            }
        }

        bean.badge_url.let {
            // Glide is started with the application instance from App rather than the fragment,
            // and the URL is passed as it stands.
            GlideApp.with(App.instance).load(it).into(holder.itemView.findViewById<ImageView>(R.id.iv_left_top))
        }

        bean.discount_url.let {
            GlideApp.with(App.instance).load(it).into(holder.itemView.findViewById<ImageView>(R.id.iv_zhekou))
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.rl_rootview).setOnClickListener {
            // The listener captures the bean of this bind, so when a holder is rebound its new
            // listener replaces the old one and opens the dialog for the current row.
            PayDialog(fragment.activity as Activity).apply {
                this.bean = bean
                show()
            }
        }
    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
