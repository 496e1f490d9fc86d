/*
 * Shows two paged record lists, consumption and recharge, in one XRecyclerView, switched by two
 * tab labels. selectedTab (0 consumption, 1 recharge) decides which list the view shows and which
 * fetch runs on tab click, pull-to-refresh and load-more. Each list keeps a page counter, advanced
 * when a page arrives, and a load-more counter that allows two fetches per refresh before the list
 * is marked as having no more. Presenter results arrive through IHistoryListView callbacks, which
 * append the rows, rebuild the adapter and end the refresh indicator. They touch the no-data image
 * only for the tab on show.
 */
package com.quadaren.xiche.wxapi.ui.fragment.mine;

import android.os.Bundle;
import android.os.Handler;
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
import com.quadaren.xiche.wxapi.bean.response.RecordConsumeBean;
import com.quadaren.xiche.wxapi.bean.response.RecordRechargeBean;
import com.quadaren.xiche.wxapi.presenter.HistoryListPresenter;
import com.quadaren.xiche.wxapi.ui.adpter.ConsumeListAdapter;
import com.quadaren.xiche.wxapi.ui.adpter.RecordListAdapter;
import com.quadaren.xiche.wxapi.ui.iview.IHistoryListView;
import com.zenravik.car.util.FontUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class HistoryListFragment extends BaseBackFragment implements IHistoryListView
{

    HistoryListPresenter presenter;
    private XRecyclerView listView;
    private RecyclerView.Adapter consumeAdapter;
    private RecyclerView.Adapter rechargeAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar mToolbar;
    private ImageView emptyView;
    private ArrayList<RecordConsumeBean> consumeRecords;
    private ArrayList<RecordRechargeBean> rechargeRecords;
    private TextView useHistoryTab;
    private TextView rechargeHistoryTab;

    /**
     * Next consumption page to request: 0 at start and after a refresh, plus one for every page
     * received.
     */
    private int consumePage = 0;
    private int rechargePage = 0;
    private int refreshCount = 0;
    /**
     * Load-more gestures on the consumption tab since the last refresh; at 2 or more, load-more
     * only marks the list as having no more.
     */
    private int consumeLoadCount = 0;
    private int rechargeLoadCount = 0;
    /**
     * 0 means consumption and 1 means recharge; every callback and listener branches on it.
     */
    private int selectedTab = 0;

    public static HistoryListFragment newInstance() {

        Bundle args = new Bundle();

        HistoryListFragment fragment = new HistoryListFragment();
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
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        initViews(view);
        return attachToSwipeBack(view);
    }

    /**
     * Finds the views, sets the title and list styling, and requests consumption page 0 before
     * wiring the tab clicks and the refresh/load-more listener.
     */
    private void initViews(View view){
        consumeRecords = new ArrayList<>();
        rechargeRecords = new ArrayList<>();
        presenter = new HistoryListPresenter(this);
        mToolbar = view.findViewById(R.id.profile_toolbar);
        TextView toolBarTitle = view.findViewById(R.id.profile_screen_title);
        toolBarTitle.setText("记录");
        toolBarTitle.setTypeface(FontUtils.getRobotoBold());
        setupBackNavigation(mToolbar);
        emptyView = view.findViewById(R.id.iv_nodata);
        useHistoryTab = view. findViewById(R.id.tv_use_history);
        rechargeHistoryTab = view. findViewById(R.id.tv_recharge_history);
        listView = view. findViewById(R.id.rv_cash_coupon_list);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingMoreProgressStyle(7);
        listView.setArrowImageView(R.drawable.iconfont_downgrey);
        listView.getDefaultFootView().setLoadingHint("数据加载中");
        listView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mLayoutManager);
        // The first fetch is for consumption because selectedTab starts at 0.
        presenter.fetchRecordConsume(consumePage);

        // The adapter is rebuilt over the rows already held, then consumePage is fetched. That is
        // the next page, not page 0: after page 0 has arrived consumePage is 1, so a click appends
        // page 1.
        useHistoryTab.setOnClickListener(v -> {

                consumeAdapter = new ConsumeListAdapter(consumeRecords);
                listView.setAdapter(consumeAdapter);

            useHistoryTab.setTextColor(getResources().getColor(R.color.common_white));
            rechargeHistoryTab.setTextColor(getResources().getColor(R.color.history_normal_color));
            useHistoryTab.setBackground(getResources().getDrawable(R.drawable.icon_history_left_choose_bg));
            rechargeHistoryTab.setBackground(getResources().getDrawable(R.drawable.icon_history_right_normal));
            presenter.fetchRecordConsume(consumePage);
            // Callbacks read this when results arrive to decide whether the list and empty image
            // belong to the visible tab.
            selectedTab = 0;
        });

        rechargeHistoryTab.setOnClickListener(v -> {

            // Shows the recharge rows already held at once, before the next page arrives.
            rechargeAdapter = new RecordListAdapter(rechargeRecords);
            listView.setAdapter(rechargeAdapter);

            useHistoryTab.setTextColor(getResources().getColor(R.color.history_normal_color));
            rechargeHistoryTab.setTextColor(getResources().getColor(R.color.common_white));
            useHistoryTab.setBackground(getResources().getDrawable(R.drawable.icon_history_left_normal));
            rechargeHistoryTab.setBackground(getResources().getDrawable(R.drawable.icon_history_right_choose_bg));

            // Like the consumption tab, this requests the next recharge page, so rows accumulate
            // across clicks.
            presenter.fetchRecordRecharge(rechargePage);
            selectedTab = 1;
        });

        listView.setLimitNumberToCallLoadMore(2);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshCount++;
                // After a one-second delay the selected tab's list is cleared and page 0 is
                // requested again. Its page and load-more counters are reset, which allows two
                // more load-more fetches from page 1 on.
                new Handler().postDelayed(() -> {
                    if(selectedTab == 0){
                        consumeLoadCount = 0;
                        consumePage = 0;
                        consumeRecords.clear();
                        presenter.fetchRecordConsume(0);
                    }else{
                        rechargeLoadCount = 0;
                        rechargePage = 0;
                        rechargeRecords.clear();
                        presenter.fetchRecordRecharge(0);
                    }
                },1000);
            }

            @Override
            public void onLoadMore() {
                // After a refresh the counter is 0: the first load-more fetches (0 < 2), the
                // second fetches (1 < 2), and the third only calls setNoMore(true). The counter
                // rises in every case.
                if(selectedTab == 0){
                    if(consumeLoadCount < 2){
                        // The presenter is called after a one-second delay on a Handler for the
                        // current thread's looper.
                        new Handler().postDelayed(()->{
                            presenter.fetchRecordConsume(consumePage);
                        },1000);
                    }else{
                        new Handler().postDelayed(()->{
                            listView.setNoMore(true);
                        },1000);
                    }
                    consumeLoadCount++;
                }else{
                    if( rechargeLoadCount < 2){
                        new Handler().postDelayed(()->{
                            presenter.fetchRecordRecharge(rechargePage);
                        },1000);
                    }else{
                        new Handler().postDelayed(()->{
                            listView.setNoMore(true);
                        },1000);
                    }
                    rechargeLoadCount++;
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState)
    {
        super.onLazyInitView(savedInstanceState);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }

    @Override
    public void showConsumeList(@NotNull ArrayList<RecordConsumeBean> consumeBeanList) {
        // Rows are appended, so a refresh must clear consumeRecords first, as onRefresh does, or
        // page 0 would be shown twice.
        consumeRecords.addAll(consumeBeanList);
        consumeAdapter = new ConsumeListAdapter(consumeRecords);
        // A page arriving after the user turned to the recharge tab leaves that tab's list alone.
        if(selectedTab == 0){
            listView.setAdapter(consumeAdapter);
        }
        // Ends the pull-to-refresh indicator even when the page belongs to the hidden tab.
        if(null != listView){
            listView.refreshComplete();
        }
        // The page advances even when the consumption tab is hidden, so the next request asks for
        // the following page.
        consumePage ++;
        if(selectedTab != 0){
            return;
        }
        // With zero rows in total the no-data image shows; one row or more hides it.
        if(consumeRecords.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRechargeHistory(@NotNull ArrayList<RecordRechargeBean> historyBeanList) {
        // Same flow as showConsumeList, for the recharge rows and tab 1.
        rechargeRecords.addAll(historyBeanList);
        rechargeAdapter = new RecordListAdapter(rechargeRecords);
        if(selectedTab == 1){
            listView.setAdapter(rechargeAdapter);
        }
        if(null != listView){
            listView.refreshComplete();
        }
        // Advances even when the recharge tab is hidden.
        rechargePage ++;
        if(selectedTab != 1){
            return;
        }
        if(rechargeRecords.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConsumeEmpty() {
        // An empty reply ends the refresh but leaves the page counter alone, so the next load-more
        // requests the same page again.
        if(null != listView){
            listView.refreshComplete();
        }
        if(selectedTab != 0){
            return;
        }
        // Judges by all rows held, so an empty later page keeps earlier rows visible and the image
        // hidden.
        if(consumeRecords.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRechargeEmpty() {
        // Same as showConsumeEmpty, for the recharge tab: rechargePage is not advanced.
        if(null != listView){
            listView.refreshComplete();
        }
        if(selectedTab != 1){
            return;
        }
        if(rechargeRecords.size() <= 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }
}
