package app.ui.statusbar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.RequestFragment;
import app.ui.StatusBarHandle;

/**
 * Status-bar styling of an activity: StatusBar.of(activity).darkFont(b).init(). The activity keeps
 * one RequestFragment, which holds the bar across calls.
 */
public final class StatusBar {
    private static final String TAG = "app.ui.RequestFragment";

    private StatusBar() {
    }

    public static StatusBarHandle of(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment.bind(activity);
    }
}
