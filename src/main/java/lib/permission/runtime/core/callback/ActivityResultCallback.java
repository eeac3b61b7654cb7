/*
 * Callback that receives the data Intent of a finished activity result.
 */
package lib.permission.runtime.core.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(Intent data);
}
