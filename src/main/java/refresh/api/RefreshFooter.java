/*
 * Marker subtype of RefreshComponent for components placed as footers.
 */
package refresh.api;

public interface RefreshFooter extends RefreshComponent {
}
