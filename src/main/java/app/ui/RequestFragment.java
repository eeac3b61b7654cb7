package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Holds one SpeedTask across calls and forwards fragment lifecycle events to it; every forward is
 * skipped while no task is bound.
 */
public final class RequestFragment extends Fragment {
    public SpeedTask presenter;

    /**
     * Only the first call creates the task, so a later tag is ignored until onDestroy clears it.
     */
    public TaskHandle bind(Object tag) {
        if (presenter == null) {
            presenter = new SpeedTask(tag);
        }
        return presenter.getHandle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.onActivityCreated(getResources().getConfiguration());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            // Cleared so a later bind after destruction builds a fresh task.
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }
}
