/*
 * bind creates the delegate from the first tag it receives and returns that delegate's handle.
 * Later bind calls reuse it, whatever tag they pass, until onDestroy clears it.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Holds one StatusBarDelegate across calls and forwards fragment lifecycle events to it; every forward is
 * skipped while no task is bound.
 */
public final class RequestFragment extends Fragment {
    public StatusBarDelegate delegate;

    public StatusBarHandle bind(Object tag) {
        if (delegate == null) {
            delegate = new StatusBarDelegate(tag);
        }
        return delegate.getHandle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            // onActivityCreated gets no Configuration argument, so the current one is read from
            // the fragment's resources.
            delegate.onActivityCreated(getResources().getConfiguration());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
            // Clearing the field after its onDestroy means a later bind builds a new delegate
            // instead of reusing the destroyed one.
            delegate = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }
}
