/*
 * Single-method check that accepts or rejects a refresh content.
 */
package refresh.api;

public interface LayoutPredicate {
    boolean test(RefreshContent content);
}
