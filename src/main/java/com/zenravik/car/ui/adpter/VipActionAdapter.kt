/*
 * Shows a list of banner images, each sized to the screen width, and posts the banner on RxBus
 * with code 1044 when it is tapped. addBanners appends to the backing list and redraws every row.
 * fillViewHolder loads the image through Glide and sizes the container on each bind.
 */
package com.zenravik.car.ui.adpter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ruffian.library.widget.RImageView
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Banner
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.RxBus

class VipActionAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banners : ArrayList<Banner>? = ArrayList()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun inflateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_action, parent, false)
        return ViewHolder(view)
    }

    fun fillViewHolder(holder: ViewHolder, i: Int) {
        val banner = banners?.get(i)
        // Glide is skipped for a null banner, so the image view keeps whatever it showed before.
        if(banner!=null) {
            // DiskCacheStrategy.DATA caches the downloaded source data, and icon_place_holder
            // shows until the image arrives.
            GlideApp.with(App.instance).load(banner.image)
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(holder.itemView.findViewById<RImageView>(R.id.iv_banner))
        }

        val params = holder.itemView.findViewById<RelativeLayout>(R.id.rl_banner).layoutParams
        params.width = (AppUtils.screenWidth - AppUtils.dpToPx(24)).toInt()
        // Height follows width at a 335:148 ratio using integer division, so a width of 1032 px
        // gives 1032*148/335 = 455 px.
        params.height = params.width* 148/335
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_banner).gravity = Gravity.CENTER
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_banner).layoutParams = params

        // banner is posted as it is, so a null banner is sent with the event.
        holder.itemView.setOnClickListener {
            RxBus.post(RxEvent(1044,banner))
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        fillViewHolder(holder as ViewHolder, position)
    }

    override fun getItemCount() = banners?.size?:0

    fun addBanners(list: List<Banner>?) {
        // A null list is ignored, and the rows are not redrawn.
        if (list != null) {
            banners?.addAll(list)
            notifyDataSetChanged()
        }
    }
}
