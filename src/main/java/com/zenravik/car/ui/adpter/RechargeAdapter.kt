/*
 * Builds a recharge screen as one list: a balance header, an optional VIP card, a nested grid of
 * top-up offers, then one row per banner. mManager.isDisplayVip() decides whether the VIP card
 * appears. getItemCount and getItemViewType both read it, so they agree only while its answer
 * holds steady. Rows are filled from mManager.userInfo and from the ActionList passed to
 * setActionList. Taps on the VIP card post event 1038, and banner taps go to the activity's
 * handleBanner.
 */
package com.zenravik.car.ui.adpter

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ruffian.library.widget.RImageView
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.handleBanner

class RechargeAdapter(private val activity: Activity) : BaseAdapter() {


    /**
     * While this is null, the list holds only the header rows, and the grid row binds nothing.
     */
    private var actionList: ActionList? = null

    fun setActionList(data: ActionList) {
        actionList = data
        notifyDataSetChanged()
    }

    /**
     * Header rows plus one row per banner. For example, with VIP shown and four banners the count
     * is 3 + 4 = 7, and without VIP it is 2 + 4 = 6.
     */
    override fun getItemCount(): Int =
            when (mManager.isDisplayVip()) {
                false -> 2 + (actionList?.bannerList?.size ?: 0)
                else -> 3 + (actionList?.bannerList?.size ?: 0)
            }

    /**
     * View types are 0 balance, 1 VIP card, 2 offer grid and 3 banner. With VIP shown, positions 0
     * to 2 map to themselves. Without it, position 1 is the grid and every position from 2 on is a
     * banner.
     */
    override fun getItemViewType(position: Int): Int {
        val beforeBanner = if (mManager.isDisplayVip()) 3 else 2

        return when {
            // without VIP the commodity grid takes the place of the VIP card
            beforeBanner == 2 && position == 1 -> 2
            position < beforeBanner -> position
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        0 -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header_balance, parent, false))
        1 -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recharge_vip, parent, false))
        2 -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_money, parent, false))
        else -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false)
            // The banner box is the screen width minus 24dp, and its height is 148/335 of that
            // width. For example, a 1005-pixel width gives 1005 * 148 / 335 = 444.
            val layoutParams = view.findViewById<RelativeLayout>(R.id.rl_banner).layoutParams
                    .apply {
                        width = (AppUtils.screenWidth - AppUtils.dpToPx(24)).toInt()
                        height = (width * 148) / 335
                    }

            ViewHolder(view).apply {
                // The row spans the full screen width and takes the banner box's height, computed
                // from the box width set above.
                val params = itemView.layoutParams.apply {
                    height = (layoutParams.width * 148) / 335
                    width = AppUtils.screenWidth
                }
                view.findViewById<RelativeLayout>(R.id.rl_banner).gravity = Gravity.CENTER
                view.findViewById<RelativeLayout>(R.id.rl_banner).layoutParams = layoutParams
                itemView.layoutParams = params
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        when (getItemViewType(i)) {
            0 -> {
                viewHolder.itemView.findViewById<TextView>(R.id.tv_recharge_balance).text = mManager.userInfo.balance.formatAmountCents()
            }
            1 -> {
                val vipInfo = mManager.userInfo.vipInfo
                // vipInfo and isVip must be non-null, or the !! throws. Each branch sets all three
                // views, so a reused card keeps no stale state.
                val isVip = vipInfo?.isVip!!
                when {
                    isVip -> {
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_is_vip).visibility = View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_active_vip).visibility = View.GONE
                        val expiredAt = vipInfo?.vipExpiredAt!!
                        // vipExpiredAt is in seconds, hence the multiplication by 1000.
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = "有效期至 ${DateUtil.formatWithPattern(expiredAt * 1000, "yyyy.MM.dd")}"

                    }
                    !isVip -> {
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_is_vip).visibility = View.GONE
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_active_vip).visibility = View.VISIBLE
                    }
                }
                val layoutParam = viewHolder.itemView.findViewById<RelativeLayout>(R.id.rl_card).layoutParams
                        .apply {
                            // The card keeps a 194/337 ratio to the screen width minus 20dp. For
                            // example, a width of 1011 pixels gives 1011 * 194 / 337 = 582.
                            height = ((AppUtils.screenWidth - AppUtils.dpToPx(20)) * 194 / 337).toInt()
                        }
                viewHolder.itemView.findViewById<RelativeLayout>(R.id.rl_card).layoutParams = layoutParam

                viewHolder.itemView.setOnClickListener {
                    RxBus.instance.post(RxEvent(1038))
                }

                // commodityList needs at least one item.
                GlideApp.with(App.instance)
                        .load(vipInfo!!.commodityList[0].imageUrl)
                        .into(viewHolder.itemView.findViewById<ImageView>(R.id.iv_card))
            }
            2 -> {
                // Each bind builds a fresh layout manager and MoneyAdapter, so the grid always
                // mirrors the current actionList.list.
                val layoutManager = GridLayoutManager(activity, 2)
                viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_money).layoutManager = layoutManager
                val height = AppUtils.dpToPx(100)
                val layoutParams = viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_money).layoutParams.apply {
                    width = AppUtils.screenWidth
                }
                // The grid is 100dp per row, with odd counts rounded up, so five offers need 5 / 2
                // + 1 = 3 rows. If actionList or its list is null, the bind returns here with no
                // adapter attached.
                layoutParams.height = actionList?.let {
                    it.list?.let {
                        val size = it.size
                        when (size % 2 == 0) {
                            //偶数
                            true -> (height * (size / 2)).toInt()
                            //奇数
                            else -> (height * (size / 2 + 1)).toInt()
                        }
                    }
                } ?: return

                viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_money).layoutParams = layoutParams
                val moneyAdapter = MoneyAdapter(activity)
                moneyAdapter.addActions(actionList?.list)
                viewHolder.itemView.findViewById<RecyclerView>(R.id.rv_money).adapter = moneyAdapter

            }
            3 -> {
                // The banner index is the position minus the header rows. For example, with VIP
                // enabled, position 4 is banner 1. A null banner list leaves banner null.
                val banner = actionList?.bannerList?.get(i - if (mManager.isDisplayVip()) 3 else 2)

                viewHolder.itemView.setOnClickListener {
                    activity.handleBanner(banner)
                }
                banner?.let {
                    GlideApp.with(App.instance)
                            .load(it.image)
                            .placeholder(R.drawable.icon_place_holder)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(viewHolder.itemView.findViewById<RImageView>(R.id.iv_banner))
                }
            }
        }
    }
}
