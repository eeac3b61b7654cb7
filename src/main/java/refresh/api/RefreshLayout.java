/*
 * Configuration surface of a refresh layout: installs header and footer, sets sizes, config and
 * nested scrolling, resets, exposes the content and animates the spinner to a height, with setters
 * returning the layout for chaining.
 */
package refresh.api;

import android.animation.ValueAnimator;

import lib.refresh.widget.core.constant.LayoutSetting;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshComponent refreshHeader, boolean needTrigger);

    RefreshLayout setRefreshFooter(RefreshComponent refreshFooter, int maxDragDistance);

    RefreshLayout setHeaderHeight(int height);

    RefreshLayout setLayoutConfig(LayoutSetting setting);

    RefreshLayout setEnableNestedScrolling(boolean enabled);

    RefreshLayout setFooterHeight(int height, boolean needTrigger);

    RefreshLayout resetLayout();

    RefreshContent getRefreshContentLayout();

    ValueAnimator animateSpinner(int height);
}
