/*
 * Activity listing the vouchers that suit a VoucherSuitedParam passed in through the Intent under
 * "extra_param". start packs an empty parameter, for a recharge, and launches the screen. onCreate
 * inflates the layout, creates the presenter and finds the views, and only then reads the
 * parameter and asks the presenter to fetch. Results come back through the ICashCouponListView
 * callbacks, which attach a fresh adapter and toggle the no-data image.
 */
package com.quadaren.xiche.wxapi.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.xiche.R;
import com.quadaren.xiche.wxapi.base.BaseActivity;
import com.quadaren.xiche.wxapi.bean.request.VoucherSuitedParam;
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean;
import com.quadaren.xiche.wxapi.presenter.CashCouponListPresenter;
import com.quadaren.xiche.wxapi.ui.adpter.CashCouponActivityAdapter;
import com.quadaren.xiche.wxapi.ui.iview.ICashCouponListView;
import com.zenravik.car.util.FontUtils;

import java.util.ArrayList;

public class CashCouponListActivity extends BaseActivity implements ICashCouponListView {

    /**
     * Created in initView and used by readIntentParam, so it must exist before the intent is read.
     */
    CashCouponListPresenter presenter;
    /**
     * Starts as an empty list so showCouponsEmpty can call size() even if no list has arrived yet.
     */
    private ArrayList<CashCouponBean> coupons;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar mToolbar;
    private ImageView emptyView;
    /**
     * Read from "extra_param" and passed unchanged to the presenter's fetch.
     */
    private VoucherSuitedParam voucherParam;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CashCouponListActivity.class);
        // A recharge has no combo or machine: VoucherSuited is asked with empty ids.
        intent.putExtra("extra_param", new VoucherSuitedParam());
        activity.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cash_coupoon_list);
        initView();
    }

    @Override
    public void init() {

    }

    /**
     * Fetches only when the intent carries extras. If "extra_param" is absent, getParcelable
     * returns null and that null is what the presenter receives.
     */
    private void readIntentParam(){
        Intent intent = getIntent();
        if(null != intent &&null != intent.getExtras()){
            voucherParam = intent.getExtras().getParcelable("extra_param");
            presenter.fetchVoucherSuited(voucherParam);
        }
    }

    private void initView() {
        coupons = new ArrayList<>();
        // Must come before readIntentParam at the end of this method, which calls into the
        // presenter.
        presenter = new CashCouponListPresenter(this);
        mToolbar = findViewById(R.id.profile_toolbar);
        TextView toolBarTitle = findViewById(R.id.profile_screen_title);
        emptyView = findViewById(R.id.iv_nodata);

        toolBarTitle.setText("代金券");
        toolBarTitle.setTypeface(FontUtils.getRobotoBold());

        mRecyclerView = findViewById(R.id.rv_cash_coupon_list);
        // Built here but attached to the RecyclerView only when the first list arrives in
        // showCouponList.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Called last because the fetch's callbacks touch mRecyclerView and emptyView, which are
        // found above.
        readIntentParam();
    }


    @Override
    public void showCouponList(ArrayList<CashCouponBean> couponList) {
        // Holds the presenter's list itself, and a new adapter is built on every call, so each
        // result replaces the shown list instead of adding to it.
        coupons = couponList;
        mAdapter = new CashCouponActivityAdapter(coupons,this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // An empty result shows the no-data image over the list area.
        if (coupons.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCouponsEmpty() {
        // Judges by the last list held. Before any result that is the empty list from initView, so
        // the image shows.
        if (coupons.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
