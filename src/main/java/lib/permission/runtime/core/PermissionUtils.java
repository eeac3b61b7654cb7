package lib.permission.runtime.core;

import android.app.Activity;

public class PermissionUtils {

    /**
     * An activity can take results while it is neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // Activity.isDestroyed needs API 17 or newer.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
