/*
 * RecyclerView adapter that shows one consumption record per row. Each row holds the weekday and
 * date, a start–end time range, the address, the elapsed duration and a ¥-prefixed price. Rows are
 * inflated from item_consume_history_list_layout, their five TextViews are cached by the
 * ViewHolder, and onBindViewHolder refills them from the record at the bound position using
 * DateUtil and AmountUtils.
 */
package com.quadaren.xiche.wxapi.ui.adpter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadaren.xiche.R;
import com.quadaren.xiche.wxapi.bean.response.RecordConsumeBean;
import com.quadaren.xiche.wxapi.util.AmountUtils;
import com.quadaren.xiche.wxapi.util.DateUtil;

import java.util.ArrayList;

public class ConsumeListAdapter extends RecyclerView.Adapter<ConsumeListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's later edits to the list appear once the
     * adapter is notified. A null list counts as empty.
     */
    private ArrayList<RecordConsumeBean> records;

    public ConsumeListAdapter(ArrayList<RecordConsumeBean> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consume_history_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both timestamps are read once and reused below. The duration is derived from the pair
        // rather than read from the record.
        long startTime = records.get(position).getStart_at();
        long endTime = records.get(position).getEnd_at();
        // The date line is weekday then date, both from the start time. For example, it reads as
        // "<weekday>, <date>" for a wash that began on that day.
        holder.dateText.setText(String.format("%s, %s", DateUtil.getWeekdayName(startTime), DateUtil.formatDate(startTime)));
        holder.timeRangeText.setText(String.format("%s - %s", DateUtil.formatTime(startTime), DateUtil.formatTime(endTime)));
        holder.placeText.setText(records.get(position).getAddress());
        // Elapsed time is derived from the start and end times by DateUtil.formatDuration.
        holder.useTimeText.setText(String.format("%s", DateUtil.formatDuration(startTime, endTime)));
        // The price goes through Long.valueOf before formatting, so it must parse as a whole
        // number. The ¥ sign is added here.
        holder.moneyText.setText(String.format("¥%s", AmountUtils.formatAmount(Long.valueOf(records.get(position).getPrice()))));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which would
        // otherwise dereference it.
        return records == null ? 0 : records.size();
    }

    /**
     * Caches the row's TextViews so findViewById runs once per inflated view, not on every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        TextView timeRangeText;

        TextView placeText;

        TextView useTimeText;

        TextView moneyText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            timeRangeText = itemView.findViewById(R.id.tv_start_end_time);
            placeText = itemView.findViewById(R.id.tv_place);
            useTimeText = itemView.findViewById(R.id.tv_use_time);
            moneyText = itemView.findViewById(R.id.tv_money);
        }
    }

}
