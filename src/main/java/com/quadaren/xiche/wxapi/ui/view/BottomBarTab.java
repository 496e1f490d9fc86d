/*
 * Builds its whole layout in code. A centered column holding the icon and title fills the frame,
 * and the unread badge is layered on top of it near the top. setSelected is overridden so that
 * selecting the tab also reaches the icon and the title.
 */
package com.quadaren.xiche.wxapi.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.xiche.R;

/**
 * 底部导航的一个 tab：图标在上、标题在下，右上角是未读数（为 0 时不显示）。
 * 选中时图标取 selected 状态的图，标题变成主色。
 */
public class BottomBarTab extends FrameLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView unread;
    private int unreadCount;

    public BottomBarTab(Context context, @DrawableRes int iconRes, String titleText) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // The icon is 24 dp square; at density 3.0 that is 72 px.
        int size = dp(24);
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        column.addView(title);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        unread = new TextView(context);
        unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        unread.setTextColor(Color.WHITE);
        unread.setGravity(Gravity.CENTER);
        unread.setBackgroundResource(R.drawable.shape_corner_badge);
        unread.setVisibility(GONE);
        // The badge is 16 dp tall and as wide as its text. It is placed at the top center, then
        // moved 18 dp right and 2 dp down. The icon is 12 dp wide on each side of center, so this
        // puts the badge past the icon's upper right.
        LayoutParams badge = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badge.leftMargin = dp(18);
        badge.topMargin = dp(2);
        addView(unread, badge);
        // Called only after icon and title exist, because the overridden setSelected touches both
        // of them; this also gives the title its unselected color from the start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        // The color is set on every call, so setSelected(false) restores the secondary text color.
        title.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.text_second));
    }

    public void setUnreadCount(int count) {
        // The count is stored and its text set even when it is zero or negative; in those cases
        // the badge is simply hidden.
        unreadCount = count;
        unread.setText(String.valueOf(count));
        unread.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    private int dp(int dp) {
        // The result is truncated toward zero. At density 2.625, 2 dp is 5.25 px, which becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
