/*
 * Shows cash coupons as display-only rows. It uses the same item layout and the same amount and
 * date binding as CashCouponActivityAdapter but sets no click listener.
 */
package com.quadaren.xiche.wxapi.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean
import com.quadaren.xiche.wxapi.util.DateUtil

/**个人中心  优惠劵列表adapter
 *
 */
class CashCouponListAdapter(private var data: java.util.ArrayList<CashCouponBean>?)  :
        RecyclerView.Adapter<CashCouponListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cash_coupon_list_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The money value is truncated to an Int and then divided by 100, so 250 gives 2.5.
        // Prepending "" turns the result into its text form.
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
            // getItemCount reports no rows for null data, so binding only reaches this non-null
            // assertion when the list exists.
            it.text = String.format("%s%s", App.instance.getString(R.string.yxq_time),
                    DateUtil.formatDate(data!![position].end_at))
        }


    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
