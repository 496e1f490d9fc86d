/*
 * RecyclerView adapter that lists recharge records with one row each. Each row shows the amount
 * and the recharge date and time. Rows come from item_record_history_list_layout, and the
 * ViewHolder looks up their two TextViews once so later binds only set text.
 */
package com.quadaren.xiche.wxapi.ui.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadaren.xiche.R;
import com.quadaren.xiche.wxapi.bean.response.RecordRechargeBean;
import com.quadaren.xiche.wxapi.util.AmountUtils;
import com.quadaren.xiche.wxapi.util.DateUtil;

import java.util.ArrayList;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {

    /**
     * Held by reference. A null list shows no rows, and a caller that changes it must notify the
     * adapter.
     */
    private ArrayList<RecordRechargeBean> records;

    public RecordListAdapter(ArrayList<RecordRechargeBean> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_history_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The amount is converted with Long.valueOf before AmountUtils formats it, so it must be a
        // whole number. No currency sign is added here, unlike the consumption list.
        holder.moneyText.setText(AmountUtils.formatAmount(Long.valueOf(records.get(position).getAmount())));
        // Date and time both come from the same getTime() value, joined as "<date>, <time>".
        holder.timeText.setText(String.format("%s, %s", DateUtil.formatDate(records.get(position).getTime()), DateUtil.formatTime(records.get(position).getTime())));
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list keeps onBindViewHolder from ever running against it.
        return records == null ? 0 : records.size();
    }

    /**
     * Holds the money and time TextViews found once when the row view is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView moneyText;

        TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.tv_recharge_money);
            timeText = itemView.findViewById(R.id.tv_recharge_time);
        }
    }
}
