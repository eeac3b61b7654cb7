/*
 * Sends permission messages to Android's debug log under the given tag.
 */
package lib.permission.runtime.core.log;

import android.util.Log;

public class PermissionLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
