/*
 * Lays out combos under a header row and, when any combo has type 2, adds an extra row just before
 * the last one. View type 1 is the header at position 0, type 2 is the row at itemCount - 2 when
 * type-2 combos exist, and type 0 rows are bound from mData. getItemCount, getItemViewType and
 * fillViewHolder must agree on this layout.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenravik.car.R
import com.zenravik.car.bean.response.Combo

class SelfOrderAdapter(private var mData: List<Combo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        fillViewHolder(viewHolder as ViewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(viewGroup, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            1 -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_self_tc, parent, false))
            2 -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_self_time, parent, false))
            else -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_combo, parent, false))
        }
    }

    fun fillViewHolder(holder: ViewHolder, i: Int) {
        if(getItemViewType(i) == 0) {
            // When type-2 combos exist, the last type-2 combo moves to the final row and the
            // others shift up. Example: mData [A(type1), B(type2), C(type1)] gives 5 rows. Row 1
            // shows A, row 2 shows C (index 1 >= maxIndex 1, so mData[2]), row 3 is the type-2 row
            // and row 4 shows B.
            if(countSpecialCombos()>0) {
                var maxIndex = itemCount -1
                var index = 0
                mData.forEach {
                    if (it.type == 2){
                        maxIndex = index
                    }
                    index++
                }

                if(i == itemCount - 1) {
                    //使用任意时间
                    holder.loadView(mData[maxIndex])
                } else {
                    val index = i -1
                    if(index >= maxIndex){
                        holder.loadView(mData[i])
                    } else {
                        holder.loadView(mData[index])
                    }
                }
            } else {
                // Without type-2 combos, row i shows mData[i - 1], which skips the header.
                holder.loadView(mData[i -1])
            }
        }
    }

    override fun getItemCount(): Int {
        return if(countSpecialCombos()>0) mData.size+2 else mData.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if(countSpecialCombos()>0) {
            when(position) {
                0 -> 1
                (itemCount-2) -> 2
                else -> 0
            }
        } else {
            when(position) {
                0 -> 1
                else -> 0
            }
        }
    }

    private fun countSpecialCombos(): Int {
        var result = 0
        mData.forEach {
            if(it.type == 2) result++
        }
        return result
    }
}
