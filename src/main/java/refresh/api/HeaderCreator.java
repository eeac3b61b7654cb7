/*
 * Factory for a refresh header built for a given context and content.
 */
package refresh.api;

import android.content.Context;

public interface HeaderCreator {
    RefreshHeader createHeader(Context context, RefreshContent content);
}
