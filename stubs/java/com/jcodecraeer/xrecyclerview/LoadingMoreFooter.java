// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.LoadingMoreFooter (served by no
// registry): the row at the end of an XRecyclerView that shows a spinner with the loading hint
// while more is loading, the no-more hint once the list is complete, and nothing otherwise.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {

    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private final ProgressBar progress;
    private final TextView text;
    private final int pad;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(STATE_COMPLETE);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
        setState(state);
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        setState(state);
    }

    void setState(int state) {
        this.state = state;
        progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        text.setText(state == STATE_LOADING ? loadingHint : noMoreHint);
        text.setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
        // a row of the list takes its measured height even when gone: with nothing shown it measures 0
        setPadding(0, state == STATE_COMPLETE ? 0 : pad, 0, state == STATE_COMPLETE ? 0 : pad);
        setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
    }
}
