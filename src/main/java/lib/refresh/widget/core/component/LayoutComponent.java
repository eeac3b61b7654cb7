package lib.refresh.widget.core.component;

/**
 * Marks a view that a refresh layout can host.
 */
public interface LayoutComponent {
}
