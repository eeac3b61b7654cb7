/*
 * Core engine contract: moves the spinner with a duration and delay, tracks refresh state, handles
 * touch events, consults a scroll boundary and attaches to a layout and its views.
 */
package refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public interface RefreshKernel {
    void moveSpinner(int spinner, int duration, int delay);

    void setScrollBoundary(ScrollBoundary boundary);

    void setRefreshEnabled(boolean enabled);

    boolean canRefresh();

    boolean isRefreshing();

    void handleTouch(MotionEvent ev);

    ValueAnimator.AnimatorUpdateListener createAnimatorUpdater(int surfaceTop);

    View getView();

    View getRealInfiniteScrollView();

    void attachLayout(RefreshLayout layout, View layoutPullRefresh, View layoutTemplate);
}
