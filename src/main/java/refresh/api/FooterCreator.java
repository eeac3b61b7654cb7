/*
 * Factory for a refresh footer built for a given context and content.
 */
package refresh.api;

import android.content.Context;

public interface FooterCreator {
    RefreshFooter createFooter(Context context, RefreshContent content);
}
