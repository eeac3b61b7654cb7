package app.ui;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The status bar of one activity: collects the settings and hands them on to ImmersionBar on init().
 */
public final class StatusBarHandle {
    private final ImmersionBar bar;
    boolean initialized;

    StatusBarHandle(Object tag) {
        bar = ImmersionBar.with((Activity) tag);
    }

    public StatusBarHandle darkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public void init() {
        bar.init();
        initialized = true;
    }
}
