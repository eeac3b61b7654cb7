/*
 * Wraps the scrollable content layout; its setters and reset return a RefreshContent, allowing
 * chained calls.
 */
package refresh.api;

import android.view.ViewGroup;

public interface RefreshContent {
    RefreshContent setScrollEnabled(boolean enabled);

    RefreshContent setContentScale(float translateY);

    RefreshContent setRefreshEnabledContent(boolean enabled);

    ViewGroup getLayout();

    RefreshContent resetContent();
}
