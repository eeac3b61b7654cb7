/*
 * Decorates another PermissionRequester: forwards each request unchanged to the wrapped delegate,
 * then writes one log line under a fixed tag.
 */
package permission.fragment;

import lib.permission.runtime.core.callback.PermissionCallback;
import lib.permission.runtime.core.log.PermissionLog;
import lib.permission.runtime.core.request.PermissionRequester;

/**
 * Logging wrapper for {@link PermissionRequester}
 */
public class LoggingPermissionRequester implements PermissionRequester {
    
    public static final String logTag = "abstract";
    
    public PermissionRequester delegate;
    
    public LoggingPermissionRequester(PermissionRequester delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        // log request
        delegate.requestPermissions(permissions, callback);
        // Runs only after the delegate returns, so a throwing delegate leaves no entry; the hash
        // is this wrapper's, not the delegate's.
        PermissionLog.log(logTag, delegate.getClass().getSimpleName() + " request:" + hashCode());
    }
}
