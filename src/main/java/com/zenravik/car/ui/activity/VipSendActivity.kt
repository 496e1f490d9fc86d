/*
 * Shows a paged list of VIP commodities in a pull-to-refresh list, and opens the address screen
 * when a bus event asks for it. Requests go to the injected presenter twenty items at a time. Its
 * suc or fail callback ends the pending refresh or load-more, appends items and toggles the empty
 * image. Both paths share the page field, which advances only after a full page arrives, so a
 * failed or short load keeps the same page number. The bus subscription started in init lasts
 * until the activity is destroyed.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.CommodityList
import com.zenravik.car.bean.response.VipCommodity
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.VipListPresenter
import com.zenravik.car.ui.adpter.VipSendAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_send.*

class VipSendActivity : BaseActivity(), IBaseView {

    private lateinit var mLayoutManager: LinearLayoutManager
    private var adapter: VipSendAdapter? = null
    @Inject
    lateinit var mPresenter: VipListPresenter
    // Next page to request, starting at 1; suc and fail also read it to tell whether the pending
    // load was a refresh (1) or a load-more.
    private var page = 1

    override fun init() {
        setContentView(R.layout.activity_send)
        initView()
        registerEvent()
    }

    private fun initView() {
        // Injection has to come first, because the lateinit mPresenter is used a few lines below.
        injectActivity(this)
        tv_title.typeface = FontUtils.getTypeface()

        tv_title.text = "会员体验券"

        adapter = VipSendAdapter()
        xrv_vip.adapter = adapter
        mPresenter.requestCommodityList(20, page)

        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        xrv_vip.layoutManager = mLayoutManager
        xrv_vip.setRefreshProgressStyle(22)
        xrv_vip.setLoadingMoreProgressStyle(25)
        xrv_vip.setArrowImageView(R.drawable.iconfont_downgrey)
        xrv_vip.defaultFootView.setLoadingHint(getString(R.string.loading))
        xrv_vip.defaultFootView.setNoMoreHint(getString(R.string.load_over))
        xrv_vip.setLimitNumberToCallLoadMore(2)

        xrv_vip.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // One second after the pull, page goes back to 1 and old items are cleared before
                // page 1 is fetched again.
                Handler().postDelayed({
                    page = 1
                    adapter?.clear()
                    mPresenter.requestCommodityList(20, page)
                }, 1000)
            }

            override fun onLoadMore() {
                // Reuses page as it stands, since suc already advanced it after the last full
                // page.
                mPresenter.requestCommodityList(20, page)
            }
        })

        iv_back.setOnClickListener { onBackPressed() }
    }

    override fun fail() {
        if (page == 1) {
            xrv_vip.refreshComplete()
        } else {
            xrv_vip.loadMoreComplete()
        }
        // The empty image shows only while nothing has loaded; items kept from earlier pages hide
        // it even when this request failed.
        if (adapter?.itemCount == 0) {
            iv_empty.visibility = View.VISIBLE
        } else {
            iv_empty.visibility = View.GONE
        }
    }

    override fun suc(data: Any) {
        if (page == 1) {
            xrv_vip.refreshComplete()
        } else {
            xrv_vip.loadMoreComplete()
        }

        val list = data as CommodityList
        // Items are appended before the checks below, so a refresh depends on the clear done in
        // onRefresh.
        adapter?.addCommodities(list.list!! as ArrayList<VipCommodity>)
        if (list.list!!.isEmpty() && page == 1) {
            iv_empty.visibility = View.VISIBLE
        } else if (list.list!!.isEmpty() || list.list!!.size < 20) {
            if (page == 1) {
                // A single short first page blanks the no-more footer text.
                xrv_vip.defaultFootView.setNoMoreHint("")
            }
            xrv_vip.setNoMore(true)
            iv_empty.visibility = View.GONE
        } else {
            page++
            iv_empty.visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // Binding to DESTROY ends the subscription with the activity, and events are handled on
        // the main thread because they start UI work.
        RxBus.instance.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    @Suppress("NON_EXHAUSTIVE_WHEN")
                    when (it.code) {
                        // Opens the address screen with the event's data and closes this one
                        1034 -> {
                            startActivityWithData(AddressActivity::class.java, it.data as String)
                            finish()
                        }
                    }
                }, {
                    it.printStackTrace()
                })
    }
}
