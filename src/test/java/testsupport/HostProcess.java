package testsupport;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import stubs.backend.BackendServer;

import org.koin.core.context.GlobalContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the device process, for every Robolectric test (registered in
 * META-INF/services): the tests share one JVM whose /proc/self/cmdline is the java command line,
 * not an Android process name, so SLMyApplication is told it runs in the app's main process; and
 * each test starts with Umeng not started and no backend stand-in running, as a new process would.
 */
public class HostProcess implements ShadowProvider {
    @Implements(className = "com.dormevo.wifi.speedleague.app.SLMyApplication")
    public static class ShadowSLMyApplication extends org.robolectric.shadows.ShadowApplication {
        @Implementation
        protected String getProcessName(Context context) {
            // Matches the package name, which the app treats as its main process.
            return "com.dormevo.wifi.speedleague";
        }
    }

    @Override
    public void reset(ClassTracker classTracker) {
        // Runs after each test, so the next one starts with Koin stopped, Umeng reset and no
        // server or server property.
        GlobalContext.INSTANCE.stopKoin();
        UMConfigure.reset();
        BackendServer.stop();
        System.clearProperty("speedleague.server");
    }

    @Override
    public String[] getProvidedPackageNames() {
        // Robolectric applies these shadows only to classes in the listed packages.
        return new String[]{"com.dormevo.wifi.speedleague.app"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        // Maps the application class to the shadow above.
        return Collections.singletonList(new AbstractMap.SimpleEntry<>(
                "com.dormevo.wifi.speedleague.app.SLMyApplication", ShadowSLMyApplication.class.getName()));
    }
}
