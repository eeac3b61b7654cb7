package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.device.LegacyMediaStore;

/**
 * The README's start command: starts the backend stand-in, opens the app from its launcher
 * activity as a person would, makes the taps given in -Dtaps (texts of views to tap, separated by
 * commas; "#name" taps the view with that id, for controls without text; "wait:MS" lets time pass;
 * "back" presses Back; "allow" answers the app's latest permission request as a person tapping
 * Allow), then prints the visible texts and writes
 * a PNG of the window to -Dshot. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Activity top;
    /**
     * Screens under the top one, most recent first.
     */
    private final Deque<Activity> below = new ArrayDeque<>();
    /**
     * Screens opened for a result, whose result goes to the screen beneath them when they close.
     */
    private final Set<Activity> startedForResult = new HashSet<>();

    @Test
    public void start() throws Exception {
        int port = BackendServer.start(0);
        System.setProperty("speedleague.server", "http://127.0.0.1:" + port);
        Application app = RuntimeEnvironment.getApplication();
        // As the device would: the providers the manifest declares start with the app.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Creating each provider with its ProviderInfo registers its authority, as at app
            // start on a device.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The device's media store, which the app saves pictures to and the album lists.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, false);
        // Empty entries are skipped, so an unset or empty property means no taps.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            if (tap.startsWith("wait:")) {
                // For example, "wait:1500" lets 1.5 s pass.
                passTime(Long.parseLong(tap.substring(5)));
            } else if (tap.equals("back")) {
                top.onBackPressed();
            } else if (tap.equals("allow")) {
                ShadowActivity.PermissionsRequest ask = shadowOf(top).getLastRequestedPermission();
                shadowOf(app).grantPermissions(ask.requestedPermissions);
                // The answer comes back the way the device's permission screen sends it.
                shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", ask.requestCode, Activity.RESULT_OK,
                        new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.requestedPermissions)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[ask.requestedPermissions.length])); // 0: granted
            } else {
                // "#name" looks the id up in the app's package. A tap with no matching view stops
                // the run.
                View view = tap.startsWith("#")
                        ? window().findViewById(top.getResources().getIdentifier(tap.substring(1), "id", top.getPackageName()))
                        : find(window(), tap);
                if (view == null) throw new AssertionError("Nothing to tap reads \"" + tap + "\"");
                view.performClick();
            }
            // Every tap is followed by a settle, so the next tap sees the screen it led to.
            settle();
        }
        View window = window();
        System.out.println("Screen: " + top.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        // A showing dialog's texts come after the screen's.
        if (window != top.getWindow().getDecorView()) texts(window, texts);
        for (String text : texts) System.out.println("  " + text);
        File shot = new File(System.getProperty("shot", "target/screen.png")).getAbsoluteFile();
        shot.getParentFile().mkdirs();
        // The picture is always 1080 x 1920.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(top.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY);
        // The dialog is measured AT_MOST, so it keeps its own height and is drawn over the screen
        // from the top-left corner.
        if (window != top.getWindow().getDecorView()) draw(window, canvas, View.MeasureSpec.AT_MOST);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + shot);
        BackendServer.stop();
    }

    private void open(Intent intent, boolean forResult) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The current screen goes onto the stack before the new one replaces it.
        if (top != null) below.push(top);
        top = Robolectric.buildActivity(type, intent).setup().get();
        if (forResult) startedForResult.add(top);
        settle();
    }

    /**
     * Lets queued work run, follows the app to the next screen it starts, and back to the screen
     * below when the top one closes.
     */
    private void settle() throws Exception {
        // Twenty rounds of 50 ms sleeps and idles, about one second of real time, so background
        // threads can post back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Several screens can close at once, so this keeps popping. The root screen stays even
        // when finishing, because nothing lies below it.
        while (top.isFinishing() && !below.isEmpty()) {
            Activity closed = top;
            top = below.pop();
            if (startedForResult.remove(closed)) { // its result goes back, as on a device
                shadowOf(top).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
        }
        // Robolectric logs each start twice, with and without its request code (-1: no result).
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        // Drops the second record of the same start, so the next settle does not see it again.
        shadowOf(top).getNextStartedActivity();
        // Only this app's screens are followed. Starts aimed at other packages or without a
        // component are left alone.
        if (next != null && next.intent.getComponent() != null
                && next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
            // A request code of 0 or more means the screen was started for a result.
            open(next.intent, next.requestCode >= 0);
        }
    }

    private void passTime(long ms) throws InterruptedException {
        // The app's background threads (downloads, the speed test) run on the real clock, so it
        // passes too.
        for (long passed = 0; passed < ms; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - passed)));
            Thread.sleep(Math.min(50, ms - passed));
        }
    }

    /**
     * Taps and texts go to the latest dialog while it shows, otherwise to the top screen.
     */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top.getWindow().getDecorView();
    }

    /**
     * Searches depth-first in child order, skipping hidden subtrees. It returns the nearest
     * clickable ancestor of the matching text, or the text view itself if none is clickable.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            return target.isClickable() ? target : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Collects non-empty texts depth-first, skipping hidden subtrees.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static void draw(View view, Canvas canvas, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
