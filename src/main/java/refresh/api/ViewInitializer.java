/*
 * Callback that prepares views for a context and refresh content.
 */
package refresh.api;

import android.content.Context;

public interface ViewInitializer {
    void initialize(Context context, RefreshContent content);
}
