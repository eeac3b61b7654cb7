/*
 * Checks on a plain FragmentActivity that StatusBar's darkFont init turns on the light-status-bar
 * appearance, and that Glide hands out the project's GlideRequests.
 */
package app.ui.statusbar;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowInsetsController;

import androidx.fragment.app.FragmentActivity;

import app.wifi.speed.core.registry.GlideRequests;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    @Test
    public void darkFontInitSetsDarkStatusBarIcons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        StatusBar.of(activity).darkFont(true).init();

        int appearance = activity.getWindow().getDecorView().getWindowInsetsController().getSystemBarsAppearance();
        // APPEARANCE_LIGHT_STATUS_BARS means dark icons, so this flag must be set.
        assertNotEquals(0, appearance & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Test
    public void glideBuildsRequestManagersWithTheProjectFactory() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Glide.with returning GlideRequests shows that the project's request manager factory is
        // the one Glide uses.
        assertTrue(Glide.with(activity) instanceof GlideRequests);
    }
}
