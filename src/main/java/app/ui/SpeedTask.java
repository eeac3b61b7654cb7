package app.ui;

import android.content.res.Configuration;

/**
 * Keeps one TaskHandle for the activity its RequestFragment sits in, and applies the bar again
 * when the activity comes back or its configuration changes.
 */
public final class SpeedTask {
    private TaskHandle handle;

    public SpeedTask(Object tag) {
        handle = new TaskHandle(tag);
    }

    public TaskHandle getHandle() {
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
