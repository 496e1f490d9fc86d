/*
 * Builds a fixed four-row membership screen: row 0 shows the member level icon and status, and
 * rows 1–3 each host a nested RecyclerView for packages, activity banners and rules. setRecharge
 * stores the server data and rebinds every row. On each bind, a nested list gets an explicit pixel
 * height computed from its item count and a freshly built child adapter. Rows 1–3 stay unbuilt
 * while recharge or their list is null; the header reads only from mManager.
 */
package com.zenravik.car.ui.adpter

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.formatAmountCents

class VipAdapter(private val activity: Activity) : BaseAdapter() {

    /**
     * Null until setRecharge is called; while null, rows 1–3 skip sizing and adapter setup, so
     * their nested lists keep whatever a previous bind gave them.
     */
    private var recharge: VipRecharge? = null

    /**
     * Replaces the data and refreshes all four rows, which rebuilds every nested adapter from the
     * new lists.
     */
    fun setRecharge(data: VipRecharge) {
        recharge = data
        notifyDataSetChanged()
    }

    fun getRecharge(): VipRecharge? {
        return recharge
    }


    /**
     * View type equals position, so type 0 gets the header layout and types 1–3 share item_vip,
     * which onBindViewHolder then customizes per position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            0 -> {
                return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_top, parent, false))
            }
            else -> {
                return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            // Header content comes from mManager, not from recharge, so this row binds even before
            // setRecharge is called.
            GlideApp.with(App.instance).load(mManager.userInfo.vipInfo.vipIconUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_vip_level))
            // Members see their remaining duration and unit in tv_right; non-members see their
            // balance formatted from cents, with both texts set to disabled.
            if (mManager.isVip()) {
                holder.itemView.findViewById<TextView>(R.id.tv_vip_status).isEnabled = true
                holder.itemView.findViewById<TextView>(R.id.tv_vip_status).text = "已开通洗车会员"
                holder.itemView.findViewById<TextView>(R.id.tv_right).isEnabled = true
                holder.itemView.findViewById<TextView>(R.id.tv_right).text =
                        "剩余 ${mManager.getVipLeftDuration()}${mManager.getVipLeftUnit()}"
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_vip_status).isEnabled = false
                holder.itemView.findViewById<TextView>(R.id.tv_vip_status).text = "未开通洗车会员"
                holder.itemView.findViewById<TextView>(R.id.tv_right).isEnabled = false
                holder.itemView.findViewById<TextView>(R.id.tv_right).text =
                        "余额 ${formatAmountCents(mManager.userInfo.balance)}元"
            }
        } else {
            when {
                getItemViewType(position) == 1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = "选择洗车会员套餐"
                    val layoutManager = GridLayoutManager(activity, 3)
                    holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutManager = layoutManager
                    val vipComboLp =
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutParams
                    vipComboLp.width = AppUtils.screenWidth
                    recharge?.commodityList?.size?.let {
                        // Three packages per grid row, so height is 166 dp times the row count
                        // rounded up: 7 packages give 7 / 3 + 1 = 3 rows, 6 give exactly 2, and 0
                        // give height 0.
                        vipComboLp.height = if (it % 3 == 0) {
                            (AppUtils.dpToPx(166) * (it / 3)).toInt()
                        } else {
                            (AppUtils.dpToPx(166) * (it / 3 + 1)).toInt()
                        }
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutParams = vipComboLp
                        // An empty package list collapses the whole row to zero height; otherwise
                        // the row wraps the nested list.
                        if (vipComboLp.height == 0) {
                            holder.itemView.layoutParams.height = 0
                        } else {
                            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        // A new child adapter is built on each bind, so addCommodities, which
                        // appends, always starts from an empty list here.
                        val vipComboAdapter = VipComboAdapter(activity)
                        vipComboAdapter.addCommodities(recharge?.commodityList)
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).adapter = vipComboAdapter
                    }
                }
                getItemViewType(position) == 2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = "洗车活动"
                    val layoutManager = LinearLayoutManager(activity)
                    holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutManager = layoutManager
                    val vipActionLp =
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutParams
                    vipActionLp.width = AppUtils.screenWidth
                    recharge?.bannerList?.size?.let {
                        // One banner per line at 168 dp each, so 2 banners give dpToPx(168) * 2
                        // and 0 banners collapse the row.
                        vipActionLp.height = (AppUtils.dpToPx(168) * it).toInt()
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutParams = vipActionLp
                        if (vipActionLp.height == 0) {
                            holder.itemView.layoutParams.height = 0
                        } else {
                            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        val vipActionAdapter = VipActionAdapter(activity)
                        vipActionAdapter.addBanners(recharge?.bannerList)
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).adapter = vipActionAdapter
                    }
                }
                getItemViewType(position) == 3 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = "相关细则"
                    val layoutManager = LinearLayoutManager(activity)
                    holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutManager = layoutManager
                    val vipActionLp =
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutParams
                    vipActionLp.width = AppUtils.screenWidth
                    recharge?.rule?.size?.let {
                        // Each rule takes 52 dp plus a fixed 48 dp, so 3 rules give dpToPx(52) * 3
                        // + dpToPx(48).
                        vipActionLp.height = (AppUtils.dpToPx(52) * it + AppUtils.dpToPx(48)).toInt()
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).layoutParams = vipActionLp
                        if (vipActionLp.height == 0) {
                            holder.itemView.layoutParams.height = 0
                        }
                        val vipRuleAdapter = VipRuleAdapter(activity)
                        vipRuleAdapter.addRules(recharge?.rule)
                        holder.itemView.findViewById<RecyclerView>(R.id.rl_vip).adapter = vipRuleAdapter
                    }
                }
            }
        }
    }

    /**
     * 每个位置一种布局
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Always four rows regardless of data; an empty section is hidden by a zero height rather than
     * removed.
     */
    override fun getItemCount(): Int {
        return 4
    }
}
