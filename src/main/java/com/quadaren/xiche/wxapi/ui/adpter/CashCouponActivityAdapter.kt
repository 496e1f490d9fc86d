/*
 * Lists cash coupons for picking one. Each row shows the coupon amount and a validity line. A tap
 * posts the chosen CashCouponBean on RxBus and closes CashCouponListActivity, so the choice
 * reaches whatever subscribes to that bean on RxBus.
 */
package com.quadaren.xiche.wxapi.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean
import com.quadaren.xiche.wxapi.ui.fragment.mine.CashCouponListActivity
import com.quadaren.xiche.wxapi.util.DateUtil
import com.zenravik.car.util.RxBus

/**个人中心  优惠劵列表adapter
 *
 */
class CashCouponActivityAdapter(private var data: java.util.ArrayList<CashCouponBean>?,
                                private val activity: CashCouponListActivity) :
        RecyclerView.Adapter<CashCouponActivityAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cash_coupon_list_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val bean = data!![position]
        // The money value is in hundredths. It is cut to an Int, which drops any fraction, and
        // then divided by 100, so 1500 becomes 15.0 and 1599 becomes 15.99.
        val money = data?.let { data ->
            data[position]?.money?.let {
                it.toInt().toFloat() / 100f
            }
        }
        holder.itemView.findViewById<TextView>(R.id.item_tv).let {
            it.text = "" + money
        }

        //更新日期
        holder.itemView.findViewById<TextView>(R.id.tv_date).let {
            // The yxq_time string is followed directly by the formatted end_at, and this format
            // adds no separator between them.
            it.text = String.format("%s%s", App.instance.getString(R.string.yxq_time),
                    DateUtil.formatDate(data!![position].end_at))
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.rl_rootview).setOnClickListener {
            // The bean is posted before finish() is called, so the event goes out while the
            // activity is still open.
            RxBus.post(bean)
            activity.finish()
        }
    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
