/*
 * Renders vouchers in item_vounch rows with a formatted amount, a title and two remaining-time
 * texts derived from endAt, colored and given an icon by washType. While the shared companion type
 * is 0, tapping a row posts its voucher on RxBus and finishes the owning VoucherActivity, so an
 * RxBus subscriber receives the chosen voucher.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenravik.car.R
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.ui.activity.VoucherActivity
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.formatAmount
import com.zenravik.car.util.setTextColorFromRes
import kotlinx.android.synthetic.main.item_vounch.view.*

class VoucherAdapter (private var vouchers: ArrayList<Voucher>?,private val activity: VoucherActivity) : RecyclerView.Adapter<VoucherAdapter.ViewHolder>() {
    // type lives in the companion, so every VoucherAdapter instance shares it, and it keeps its
    // value across activities until reassigned.
    companion object {
        // When 0, tapping a voucher posts it on RxBus and closes the activity
        var type : Int = 0
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vounch, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val voucher = vouchers?.get(position)
        // A null voucher or null money falls back to 0.0 before formatting.
        val money=formatAmount(voucher?.money?.toDouble()?:0.0)
        holder.itemView.tv_money.text = money.toString()
        holder.itemView.tv_title.text = vouchers?.get(position)?.title
        holder.itemView.tv_date.text=DateUtil.formatRemainingTime(vouchers!![position].endAt)
        holder.itemView.tv_time.text=DateUtil.remainingValue(vouchers!![position].endAt)
        // washType 0 gets blue text and the self voucher icon; any other value, including a null
        // voucher, gets green text and the agent icon.
        if (voucher?.washType==0) {
            holder.itemView.tv_dw.setTextColorFromRes(R.color.title_blue)
            holder.itemView.tv_money.setTextColorFromRes(R.color.title_blue)
            holder.itemView.iv_type.setImageResource(R.drawable.icon_self_vouncher)
        } else {
            holder.itemView.tv_dw.setTextColorFromRes(R.color.title_green)
            holder.itemView.tv_money.setTextColorFromRes(R.color.title_green)
            holder.itemView.iv_type.setImageResource(R.drawable.icon_agent_voucher)
        }
        holder.itemView.rl_root.setOnClickListener {
            if (type==0){
                if (voucher!=null){
                    RxBus.post(voucher)
                    activity.finish()
                }
              }
        }


    }
    override fun getItemCount()=if (vouchers==null) 0 else vouchers!!.size
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
