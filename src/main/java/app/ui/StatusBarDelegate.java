package app.ui;

import android.content.res.Configuration;

/**
 * Keeps one StatusBarHandle for the activity its RequestFragment sits in, and applies the bar again
 * when the activity comes back or its configuration changes.
 */
public final class StatusBarDelegate {
    private StatusBarHandle handle;

    public StatusBarDelegate(Object tag) {
        handle = new StatusBarHandle(tag);
    }

    public StatusBarHandle getHandle() {
        return handle;
    }

    public void onActivityCreated(Configuration configuration) {
        reapply();
    }

    public void onConfigurationChanged(Configuration configuration) {
        reapply();
    }

    public void onResume() {
        reapply();
    }

    public void onDestroy() {
        handle = null;
    }

    private void reapply() {
        if (handle != null && handle.initialized) {
            handle.init();
        }
    }
}
