// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, served by no registry): a RecyclerView
// with pull-to-refresh and load-more. Pulling down past 60 dp while the list is at its top calls
// LoadingListener.onRefresh; a scroll that comes to rest with the last visible row within
// setLimitNumberToCallLoadMore rows of the end calls onLoadMore, showing the default footer's
// loading hint, until setNoMore(true) shows its no-more hint instead. refreshComplete ends a
// refresh and allows loading more again. The adapter is wrapped to add the footer row after the
// app's rows. Only the members the app calls; the progress styles and arrow image are kept
// (nothing draws a refresh header here).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps the app's adapter so that its only extra row is the footer after the app's rows, so the
 * app's rows keep positions 0 to n-1. The real XRecyclerView's wrapper, with pull-to-refresh on,
 * puts a refresh header row first, where it draws the arrow and refresh progress style set here;
 * in this stub no header row exists and nothing shows while a refresh runs.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -10001;

    private final LoadingMoreFooter footView;
    private LoadingListener loadingListener;
    private int limitNumberToCallLoadMore = 1;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageResource;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float pullStartY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footView = new LoadingMoreFooter(context);
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImageResource = resId;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || layoutManager == null
                || refreshing || loadingMore || noMore || layoutManager.getChildCount() == 0) {
            return;
        }
        int last = -1;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            last = Math.max(last, layoutManager.getPosition(layoutManager.getChildAt(i)));
        }
        int rows = layoutManager.getItemCount() - 1;
        if (rows > 0 && last >= rows - limitNumberToCallLoadMore) {
            loadingMore = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || pullStartY < 0) {
            pullStartY = e.getRawY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float pulled = e.getRawY() - pullStartY;
            pullStartY = -1;
            if (action == MotionEvent.ACTION_UP && loadingListener != null && !refreshing && !canScrollVertically(-1)
                    && pulled > 60 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                loadingListener.onRefresh();
            }
        }
        return super.onTouchEvent(e);
    }

    /** The app's adapter followed by the footer row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
