/*
 * Turns a downward drag that starts while the first child cannot scroll further up into a refresh
 * request. onInterceptTouchEvent records where the finger went down and takes over the gesture
 * once it moves downward with the list at its top. onTouchEvent then measures the drag on release
 * and calls the listener. The refreshing flag blocks any further request until the caller clears
 * it with setRefreshing(false).
 */
package com.garrilix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout around one list: pulling it down from the top, further than a quarter of its own
 * height (at least 120 px), starts a refresh.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public OnRefreshListener listener;
    public boolean refreshing;
    /**
     * The Y of the last ACTION_DOWN in this view's coordinates; both touch methods set it, so the
     * pull is measured from wherever the gesture began.
     */
    public float startY;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        View list = getChildAt(0);
        // Intercepts only a downward move while the child is at its top, or when there is no
        // child, so ordinary list scrolling stays with the list.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() > startY
                && (list == null || !list.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
                && ev.getY() - startY > Math.max(120, getHeight() / 4)) {
            // Reached only on release after a pull longer than max(120, height / 4): with a height
            // of 800 the drag must exceed 200 px, with a height of 400 it must exceed 120 px.
            refreshing = true;
            if (listener != null) listener.onRefresh();
        }
        // Returns true for every event so the rest of the gesture, including ACTION_UP, keeps
        // arriving here.
        return true;
    }
}
