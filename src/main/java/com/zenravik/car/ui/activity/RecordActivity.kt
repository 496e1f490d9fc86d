/*
 * Shows one of two paged lists in a single XRecyclerView, chosen by two tabs: consumption records
 * or commodity purchases. Each tab keeps its own page counter and adapter, and listType decides
 * which one refresh, load-more and failure handling act on. Requests go through the injected
 * presenter. Results arrive in recordConsume or suc, which close the refresh or load-more
 * indicator based on whether the page is 1, append the rows, and move to the next page only after
 * a full page of 20.
 */
package com.zenravik.car.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.CommodityList
import com.zenravik.car.bean.response.Record
import com.zenravik.car.bean.response.RecordConsume
import com.zenravik.car.presenter.RecordPresenter
import com.zenravik.car.ui.adpter.ConsumeListAdapter
import com.zenravik.car.ui.adpter.RecordListAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.injectActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_history_list.*

class RecordActivity : BaseActivity(), IBaseView {
  private var consumeListAdapter: ConsumeListAdapter? = null
  private var recordListAdapter: RecordListAdapter? = null
  @Inject lateinit var mPresenter: RecordPresenter
  // 0 selects the consumption tab and 1 the purchase tab; onRefresh, onLoadMore and fail branch on
  // this value.
  private var listType = 0
  private lateinit var mLayoutManager: RecyclerView.LayoutManager
  // Next page to request. It advances only after a full page arrives, so a short page leaves it on
  // the page just loaded.
  private var consumePage = 1
  private var moneyPage = 1

  override fun init() {
    // Injection must run before initView, because initView calls the lateinit mPresenter and would
    // throw if it were not yet set.
    injectActivity(this)
    setContentView(R.layout.fragment_history_list)
    initView()
    click()
  }

  private fun initView() {
    tv_title.text = "记录"
    tv_title.typeface = FontUtils.getTypeface()
    iv_back.setOnClickListener { onBackPressed() }
    mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    xrv_record.layoutManager = mLayoutManager
    xrv_record.setRefreshProgressStyle(22)
    xrv_record.setLoadingMoreProgressStyle(7)
    xrv_record.setArrowImageView(R.drawable.iconfont_downgrey)
    xrv_record.defaultFootView.setLoadingHint("数据加载中")
    xrv_record.defaultFootView.setNoMoreHint("没有更多了")
    consumeListAdapter = ConsumeListAdapter()
    xrv_record.adapter = consumeListAdapter
    // The first load matches listType's default of 0 and the consume tab selected just below.
    mPresenter.recordConsume(consumePage)
    updateTabs(true)
  }

  private fun click() {
    rl_consume.setOnClickListener {
      updateTabs(true)
      consumePage = 1
      listType = 0
      // A fresh adapter drops rows from the earlier visit, and page 1 makes the response close the
      // refresh indicator rather than the load-more footer.
      consumeListAdapter = ConsumeListAdapter()
      xrv_record.adapter = consumeListAdapter
      mPresenter.recordConsume(consumePage)
    }
    rl_money.setOnClickListener {
      updateTabs(false)
      moneyPage = 1
      listType = 1
      recordListAdapter = RecordListAdapter()
      xrv_record.adapter = recordListAdapter
      mPresenter.requestCommodityBuyList(moneyPage)
    }
    xrv_record.setLimitNumberToCallLoadMore(2)
    xrv_record.setLoadingListener(object : XRecyclerView.LoadingListener {
      override fun onRefresh() {
        if (listType == 0) {
          consumePage = 1
          // The old rows are cleared before the request, so the page 1 response is not appended
          // after them.
          consumeListAdapter?.clear()
          mPresenter.recordConsume(consumePage)
        } else {
          moneyPage = 1
          recordListAdapter?.clear()
          mPresenter.requestCommodityBuyList(moneyPage)
        }
      }

      override fun onLoadMore() {
        if (listType == 0) {
          // The counter was already advanced after the last full page, so this asks for the next
          // page.
          mPresenter.recordConsume(consumePage)
        } else {
          mPresenter.requestCommodityBuyList(moneyPage)
        }
      }
    })
  }

  private fun updateTabs(consume: Boolean) {
    iv_empty.visibility = View.GONE
    view_consume.visibility = if (consume) View.VISIBLE else View.GONE
    view_money.visibility = if (!consume) View.VISIBLE else View.GONE
    tv_consume.isSelected = consume
    tv_money.isSelected = !consume
  }

  override fun recordConsume(data: RecordConsume) {
    // For example, a page 1 response ends the pull-to-refresh header, and a page 3 response ends
    // the footer's loading state.
    if (consumePage == 1) {
      xrv_record.refreshComplete()
    } else {
      xrv_record.loadMoreComplete()
    }
    val list = data.list
    consumeListAdapter?.appendData(list)
    // Examples: page 1 with 0 rows shows the empty image, page 3 with 7 rows turns on no-more, and
    // page 3 with 20 rows advances the counter to 4.
    if (list.isEmpty() && consumePage == 1) {
      iv_empty.visibility = View.VISIBLE
    } else if (list.isEmpty() || list.size < 20) {
      // fewer than a full page of 20 means there is nothing more to load
      if (consumePage == 1) {
        // A short first page blanks the no-more footer text, so a single small list shows no
        // end-of-list hint.
        xrv_record.defaultFootView.setNoMoreHint("")
      }
      xrv_record.setNoMore(true)
      iv_empty.visibility = View.GONE
    } else {
      consumePage++
      iv_empty.visibility = View.GONE
    }
  }

  override fun recordMoney(data: Record) {
  }

  override fun recordConsumeFail() {
    fail()
  }

  override fun suc(data: Any) {
    if (moneyPage == 1) {
      xrv_record.refreshComplete()
    } else {
      xrv_record.loadMoreComplete()
    }
    // The purchase response is untyped here, and the cast throws if the presenter passes anything
    // other than a CommodityList.
    val commodityList = data as CommodityList
    recordListAdapter?.addCommodities(commodityList.list)
    if (commodityList.list.isEmpty() && moneyPage == 1) {
      iv_empty.visibility = View.VISIBLE
    } else if (commodityList.list.isEmpty() || commodityList.list.size < 20) {
      if (moneyPage == 1) {
        xrv_record.defaultFootView.setNoMoreHint("")
      }
      xrv_record.setNoMore(true)
      iv_empty.visibility = View.GONE
    } else {
      moneyPage++
      iv_empty.visibility = View.GONE
    }
  }

  // Either list's failure; the active tab's counter and adapter decide.
  override fun fail() {
    if ((if (listType == 0) consumePage else moneyPage) == 1) {
      xrv_record.refreshComplete()
    } else {
      xrv_record.loadMoreComplete()
    }
    // A null adapter yields null, which is not 0, so the empty image stays hidden.
    if ((if (listType == 0) consumeListAdapter?.itemCount else recordListAdapter?.itemCount) == 0) {
      iv_empty.visibility = View.VISIBLE
    } else {
      iv_empty.visibility = View.GONE
    }
  }
}
