/*
 * Shows a paged list of prizes from the lottery presenter in a pull-to-refresh list and requests
 * 20 items at a time. The presenter reports back through suc or fail. Both callbacks close the
 * refresh or load-more indicator based on the current page and show or hide the empty image. page
 * is shared state: a refresh resets it to 1, and only a full page of results advances it. An RxBus
 * event with code 1034 opens the address screen with the event's data and closes this screen.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Prize
import com.zenravik.car.bean.response.Prizes
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.LotteryPresenter
import com.zenravik.car.ui.adpter.PrizeAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_prize_list.*
import javax.inject.Inject

class PrizeActivity : BaseActivity(), IBaseView {
    private lateinit var mLayoutManager: LinearLayoutManager
    private var prizeAdapter: PrizeAdapter?=null

    @Inject
    lateinit var mPresenter:LotteryPresenter
    private var page=1

    override fun init() {
        setContentView(R.layout.fragment_prize_list)
        initView()
        registerEvent()
    }

    // 初始化
    private fun initView(){
        // Injection must run before the request below, because reading the lateinit mPresenter
        // before it is set throws.
        injectActivity(this)

        tv_title.typeface=FontUtils.getTypeface()
        tv_title.text=resources.getString(R.string.prize)

        prizeAdapter= PrizeAdapter()
        xrv_prize.adapter=prizeAdapter
        // The first page is requested here, and its results arrive later in suc or fail.
        mPresenter.requestPrizes(20, page)
        mLayoutManager= LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        xrv_prize.layoutManager=mLayoutManager
        xrv_prize.setRefreshProgressStyle(22);
        xrv_prize.setLoadingMoreProgressStyle(25);
        xrv_prize.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_prize.getDefaultFootView().setLoadingHint(getString(R.string.loading))
        xrv_prize.getDefaultFootView().setNoMoreHint(getString(R.string.load_over))
        xrv_prize.setLimitNumberToCallLoadMore(2)
        xrv_prize.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // 延迟一秒钟执行下拉刷新
                Handler().postDelayed(Runnable {
                    // Resetting page and clearing the adapter makes the reloaded first page
                    // replace the list, since addPrizes appends.
                    page=1
                    prizeAdapter?.clear()
                    mPresenter.requestPrizes(20, page)
                }, 1000)
            }

            override fun onLoadMore() {
                // page is not advanced here, so after a fail or a short page the same page number
                // is requested again.
                mPresenter.requestPrizes(20, page)
            }
        })
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_manager.setOnClickListener {
            startActivityWithData(AddressActivity::class.java)
        }
    }

    override fun fail() {
        // page still 1 means the call came from the first load or a refresh, so the refresh
        // indicator is the one to close.
        if(page==1){
            xrv_prize.refreshComplete()
        }else{
            xrv_prize.loadMoreComplete()
        }
        if(null!=prizeAdapter&&prizeAdapter?.itemCount==0){
            iv_empty.visibility=View.VISIBLE
        }else{
            iv_empty.visibility=View.GONE
        }
    }

    override fun suc(data: Any) {
        if(page==1){
            xrv_prize.refreshComplete()
        }else{
            xrv_prize.loadMoreComplete()
        }
        val prizes=data as Prizes
        if(null!=prizeAdapter){
            prizeAdapter?.addPrizes(prizes.list as ArrayList<Prize>)
        }
        // With 20 items on page 1, page becomes 2 for the next load-more. With 7 items, the list
        // is marked as having no more.
        if (prizes.list.isEmpty()&&page==1) {
            // 加载空布局
            iv_empty.visibility=View.VISIBLE
        } else if (!prizes.list.isEmpty() && prizes.list.size >= 20) {
            page++
            iv_empty.visibility=View.GONE
        } else {
            if (page == 1) {
                // When the first page is already short, the no-more hint is blanked so no
                // end-of-list text shows under it.
                xrv_prize.getDefaultFootView().setNoMoreHint("")
            }
            xrv_prize.setNoMore(true)
            iv_empty.visibility=View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun registerEvent(){
        // bindUntilEvent(DESTROY) ends this subscription when the activity is destroyed. Errors
        // are only printed.
        RxBus.observeEvent(RxEvent::class.java)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only code 1034 is handled, and its data is cast to String. Other codes are
                    // ignored.
                    when(it.code){
                        1034->{
                            // 收货地址
                            startActivityWithData(AddressActivity::class.java, it.data as String)
                            finish()
                        }
                    }
                }){it.printStackTrace()}
    }
}
