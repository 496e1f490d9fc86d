/*
 * Hosts three tab fragments in one container and switches among them from a bottom navigation bar.
 * onCreateView inflates the layout and builds the bar's three tabs. onActivityCreated then fills
 * the shared fragments array, either with new fragments loaded as roots or with ones already
 * attached. The tab listener reads that array by tab position, so it relies on onActivityCreated
 * having filled it. Reselecting a tab posts its position on the activity-scoped event bus, and
 * showFragment pushes another fragment above this one.
 */
package com.quadaren.xiche.wxapi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadaren.xiche.R;
import com.quadaren.xiche.wxapi.event.TabSelectedEvent;
import com.quadaren.xiche.wxapi.ui.fragment.mine.MineTabFragment;
import com.quadaren.xiche.wxapi.ui.fragment.place.PlaceTabFragment;
import com.quadaren.xiche.wxapi.ui.fragment.wash.WashTabFragment;
import com.quadaren.xiche.wxapi.ui.view.BottomBar;
import com.quadaren.xiche.wxapi.ui.view.BottomBarTab;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 类描述: 主页面
 */
public class MainFragment extends SupportFragment {

    private BottomBar bottomBar;
    /**
     * Indexes follow the order tabs are added in initBottomBar: 0 wash, 1 place, 2 mine. The tab
     * listener uses the tab position directly as an index here.
     */
    private SupportFragment[] fragments = new SupportFragment[3];

    public static MainFragment newInstance() {

        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initBottomBar(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When findChildFragment(WashTabFragment.class) returns non-null, the tab fragments already exist, for
        // example after a state restore. The array is then refilled from them instead of creating
        // duplicates.
        SupportFragment firstFragment = findChildFragment(WashTabFragment.class);
        if (firstFragment == null) {
            fragments[0] = WashTabFragment.Companion.newInstance();
            fragments[1] = PlaceTabFragment.Companion.newInstance();
            fragments[2] = MineTabFragment.Companion.newInstance();

            // The second argument, 0, makes fragments[0] the visible one; the other two are added
            // to the container hidden.
            loadMultipleRootFragment(R.id.fl_tab_container, 0, fragments[0],
                    fragments[1],
                    fragments[2]);
        } else {
            fragments[0] = firstFragment;
            // These are looked up by class, so the array order still matches the tab order after a
            // restore.
            fragments[1] = findChildFragment(PlaceTabFragment.class);
            fragments[2] = findChildFragment(MineTabFragment.class);
        }
    }

    /**
     * 初始化底部导航
     */
    private void initBottomBar(View view) {
        bottomBar = view.findViewById(R.id.bottomBar);
        bottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.ic_bottom_navigation_wash, getString(R.string.title_wash)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_bottom_navigation_place, getString(R.string.title_place)))
                .addItem(new BottomBarTab(_mActivity, R.drawable.ic_bottom_navigation_mine, getString(R.string.title_mine)));

        // The wash tab's unread badge starts at zero.
        bottomBar.getItem(0).setUnreadCount(0);

        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Switching from the mine tab to the wash tab (position 0, prePosition 2) shows
                // fragments[0] and hides fragments[2] without recreating either.
                showHideFragment(fragments[position], fragments[prePosition]);

                BottomBarTab tab = bottomBar.getItem(0);
                // Opening the wash tab clears its badge; any other tab leaves the badge count as
                // it was.
                if (position == 0) {
                    tab.setUnreadCount(0);
                } else {
                    tab.setUnreadCount(tab.getUnreadCount() + 0);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Only reselection posts an event. The position tells subscribers on this
                // activity's bus which tab was tapped again.
                EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(position));
            }
        });
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * 启动某fragment
     */
    public void showFragment(SupportFragment targetFragment) {
        // Pushes the target onto this fragment's stack, above the tab host, rather than into the
        // tab container.
        start(targetFragment);
    }
}
