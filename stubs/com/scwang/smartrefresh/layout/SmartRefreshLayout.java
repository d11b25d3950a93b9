// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a vertical layout that calls the refresh listener on a downward overscroll drag and the load-more listener on an upward one.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int slop;
    private float downY;
    private boolean fired;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    // Watched in dispatchTouchEvent: lists stop their parents from intercepting once they drag.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            fired = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !fired) {
            float dy = ev.getY() - downY;
            if (dy > slop && !canScroll(-1)) {
                fired = autoRefresh();
            } else if (dy < -slop && !canScroll(1)) {
                fired = autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(direction)) return true;
        }
        return false;
    }

    /** Starts a refresh now, as a pull-down would. */
    public boolean autoRefresh() {
        if (refreshListener == null) return false;
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading more now, as a pull-up would. */
    public boolean autoLoadMore() {
        if (loadMoreListener == null) return false;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    // No footer is drawn and the list scrolls by itself: nothing to configure.
    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    // No progress header/footer is shown, so finishing has nothing to hide.
    @Override
    public RefreshLayout finishRefresh() {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }
}
