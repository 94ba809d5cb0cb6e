/*
 * Stand-in for the handmark pull-to-refresh library: a vertical LinearLayout holding the refreshable
 * view. A downward drag that starts while that view is at its top and is released past a threshold
 * (1/6 of the height, 100px before layout) calls the listener, once until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * This only clears the flag; the real library also hides its loading header.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handlePull(event);
        // This never intercepts, so nothing moves during a pull; the real library takes over a
        // pull from the top and drags a loading header into view.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handlePull(event);
        return true;
    }

    private void handlePull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = refreshableView.getScrollY() == 0;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int threshold = getHeight() > 0 ? getHeight() / 6 : 100;
                if (tracking && event.getY() - downY > threshold && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh(this);
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
    }
}
