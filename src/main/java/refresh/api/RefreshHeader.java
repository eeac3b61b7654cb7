/*
 * Refresh component used as a header, adding a finish hook that returns a flag.
 */
package refresh.api;

public interface RefreshHeader extends RefreshComponent {
    boolean onFinish(boolean success);
}
