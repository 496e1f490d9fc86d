/*
 * Tabs are added in order with addItem, and each tab keeps its index for its own click handler.
 * select moves the single selected state between tabs and then reports the change to the listener.
 */
package com.quadaren.xiche.wxapi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：一排 BottomBarTab，同一时刻只有一个被选中（开始时是第一个）。
 * 点另一个 tab 时回调 onTabUnselected(旧位置) 和 onTabSelected(新位置, 旧位置)；再点已选中的 tab 回调 onTabReselected。
 */
public class BottomBar extends LinearLayout {

    /**
     * A tab's index in this list is its position. Tabs are only ever appended, so the captured
     * indices stay valid.
     */
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Read before the add, so the first tab gets 0, the second 1, and so on.
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        // Checked only at add time, so a tab added after the selection has moved is not
        // highlighted again.
        tab.setSelected(position == currentPosition);
        tabs.add(tab);
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public BottomBarTab getItem(int index) {
        return index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        listener = onTabSelectedListener;
    }

    private void select(int position) {
        // With no listener set, clicks change nothing, not even the highlighted tab.
        if (listener == null) {
            return;
        }
        if (position == currentPosition) {
            listener.onTabReselected(position);
            return;
        }
        int prePosition = currentPosition;
        currentPosition = position;
        // The old tab is cleared before the new one is set, so exactly one tab stays selected.
        tabs.get(prePosition).setSelected(false);
        tabs.get(position).setSelected(true);
        // onTabSelected fires before onTabUnselected, and both run after the state and highlights
        // are updated.
        listener.onTabSelected(position, prePosition);
        listener.onTabUnselected(prePosition);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
