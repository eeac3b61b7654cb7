/*
 * Reports whether a child view can still scroll up or down.
 */
package refresh.api;

import android.view.View;

public interface ScrollBoundary {
    boolean canScrollUp(View child);

    boolean canScrollDown(View child);
}
