package app.ui;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The status bar of one activity: collects the settings and hands them on to ImmersionBar on init().
 */
public final class TaskHandle {
    private final ImmersionBar bar;
    boolean initialized;

    TaskHandle(Object tag) {
        bar = ImmersionBar.with((Activity) tag);
    }

    public TaskHandle darkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public void init() {
        bar.init();
        initialized = true;
    }
}
