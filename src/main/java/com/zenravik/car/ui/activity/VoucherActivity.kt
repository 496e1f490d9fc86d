/*
 * Shows a vertical list of vouchers, or an empty-state image, filled by a presenter that calls
 * back into this activity. initView creates the presenter and then calls loadParam, which picks
 * the request. If the intent has extras, it asks for vouchers suited to the parcelled parameter
 * and sets the adapter's shared type to 0. Otherwise it asks for the full list and sets the type
 * to 1. The presenter answers through fitVoucher on success or fail on error, and both read the
 * same vouchers list.
 */
package com.zenravik.car.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.request.VoucherParam
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.presenter.VoucherListPresenter
import com.zenravik.car.ui.adpter.VoucherAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import kotlinx.android.synthetic.main.activity_vouncher.*

class VoucherActivity : BaseActivity(), IBaseView
{
    companion object
    {
    }

    private var param: VoucherParam? = null
    private var vouchers: ArrayList<Voucher>? = null
    private var mAdapter: RecyclerView.Adapter<*>? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    // Assigned in initView before loadParam runs, because loadParam uses it straight away.
    lateinit var mPresenter: VoucherListPresenter
    private var mRecyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vouncher)
        initView()
        iv_back.setOnClickListener { onBackPressed() }
    }

    override fun init()
    {

    }

    private fun loadParam()
    {
        var extras = intent?.getExtras()
        if (extras != null)
        {
            param = extras.getParcelable("extra_param")
            // The type is static, so a pick list must set it back to 0 after a full list set it to 1.
            VoucherAdapter.type = 0
            // 获取相应的代金卷
            mPresenter.requestVoucherSuited(param!!)
        }
        else
        {
            VoucherAdapter.type = 1
            mPresenter.requestVoucherList()
        }
    }

    private fun initView()
    {
        vouchers = arrayListOf()
        mPresenter = VoucherListPresenter(this)
        tv_title.text = "代金券"
        tv_title.typeface = FontUtils.getTypeface()
        mRecyclerView = findViewById(R.id.rv_cash_coupon_list)
        mLayoutManager = LinearLayoutManager(this,
                LinearLayout.VERTICAL,
                false)
        loadParam()
    }

    override fun fitVoucher(data: VoucherList)
    {
        // Clears and refills the same list, then builds a new adapter over it on every response.
        vouchers?.clear()
        vouchers?.addAll(data.list)
        mAdapter = VoucherAdapter(vouchers, this@VoucherActivity)
        mRecyclerView!!.setLayoutManager(mLayoutManager)
        mRecyclerView!!.setAdapter(mAdapter)
        if (vouchers!!.size <= 0)
        {
            iv_empty.visibility = View.VISIBLE
        }
        else
        {
            iv_empty.visibility = View.GONE
        }
    }

    override fun fail()
    {
        // Checks the list already held, not the error, so the empty image shows only when nothing
        // was loaded earlier and earlier items stay on screen.
        if (vouchers!!.size <= 0)
        {
            iv_empty.visibility = View.VISIBLE
        }
        else
        {
            iv_empty.visibility = View.GONE
        }
    }
}
