/*
 * Swipe-back fragment showing the user's full voucher list with the same layout and presenter as
 * the voucher activity. Unlike the activity, it needs no parameter and calls fetchCashCouponList
 * directly once its views are found. Results arrive through the ICashCouponListView callbacks,
 * which attach a CashCouponListAdapter and toggle the no-data image. While the fragment is shown,
 * the window resizes for the soft keyboard; when its view is destroyed, it pans again and the
 * keyboard is hidden.
 */
package com.quadaren.xiche.wxapi.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.xiche.R;
import com.quadaren.xiche.wxapi.base.BaseBackFragment;
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean;
import com.quadaren.xiche.wxapi.presenter.CashCouponListPresenter;
import com.quadaren.xiche.wxapi.ui.adpter.CashCouponListAdapter;
import com.quadaren.xiche.wxapi.ui.iview.ICashCouponListView;
import com.zenravik.car.util.FontUtils;

import java.util.ArrayList;

public class CashCouponListFragment extends BaseBackFragment implements ICashCouponListView
{

    CashCouponListPresenter presenter;
    /**
     * Starts empty in initViews so showCouponsEmpty can read its size before any list arrives.
     */
    private ArrayList<CashCouponBean> coupons;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar mToolbar;
    private ImageView emptyView;

    public static CashCouponListFragment newInstance() {

        Bundle args = new Bundle();

        CashCouponListFragment fragment = new CashCouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_coupoon_list, container, false);
        initViews(view);
        // Wraps the inflated view so the fragment can be dismissed by swiping; the wrapper, not
        // the raw layout, becomes the fragment's view.
        return attachToSwipeBack(view);
    }

    private void initViews(View view){
        coupons = new ArrayList<>();
        presenter = new CashCouponListPresenter(this);
        mToolbar = view.findViewById(R.id.profile_toolbar);
        emptyView = view.findViewById(R.id.iv_nodata);

        TextView toolBarTitle = view.findViewById(R.id.profile_screen_title);
        toolBarTitle.setText("代金券");
        toolBarTitle.setTypeface(FontUtils.getRobotoBold());
        // Wires the toolbar's back navigation found just above.
        setupBackNavigation(mToolbar);
        mRecyclerView = view. findViewById(R.id.rv_cash_coupon_list);
        // Attached to the RecyclerView only in showCouponList, together with the adapter.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The fetch starts last, after every view its callbacks touch has been found.
        presenter.fetchCashCouponList();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState)
    {
        super.onLazyInitView(savedInstanceState);
        // Runs once on first display and sets the window to resize around the soft keyboard.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Restores panning for the window shared with the host activity and closes any open
        // keyboard as the view goes away.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }

    @Override
    public void showCouponList(ArrayList<CashCouponBean> couponList) {
        coupons = couponList;
        // A new adapter over the whole received list replaces the old one on each result.
        mAdapter = new CashCouponListAdapter(coupons);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // An empty list shows the no-data image.
        if(coupons.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCouponsEmpty() {
        // Uses the last list held; before any result it is the empty list, so the image shows.
        if(coupons.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }
}
