/*
 * Contract for a header or footer driven by the refresh lifecycle: it receives old and new state
 * codes, pull and release distances with a percent, and an end-of-animation call returning an int,
 * and exposes its view, spinner style and colors.
 */
package refresh.api;

import android.view.View;

import lib.refresh.widget.core.component.LayoutComponent;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public interface RefreshComponent extends LayoutComponent {
    void onStateChanged(RefreshContent content, int oldState, int newState);

    void onLayoutChanged(RefreshLayout layout, int spinnerMoving, int moving);

    void onPulling(float percent, int pullDistance, int frameDistance);

    void onReleased(boolean isDragging, float percent, int pullDistance, int refreshDistance, int maxDragDistance);

    int onFinishAnimation(RefreshContent content, boolean success);

    void onStopped(RefreshContent content, int oldState, int newState);

    boolean isDraggable();

    SpinnerStyle getSpinnerStyle();

    View getView();

    void setPrimaryColors(int... colors);
}
