package lib.refresh.widget.core.constant;

/**
 * Layout options passed to a refresh layout in one call.
 */
public class LayoutSetting {
}
