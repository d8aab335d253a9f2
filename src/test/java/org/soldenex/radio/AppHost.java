/*
 * Runs the app end to end under Robolectric against the stub radio service and writes a PNG of
 * each screen it reaches. The test stores the service's base URL under radio_service_url and opens
 * the package's launch intent. It then pumps the main looper until the splash starts another
 * activity, and opens that one too. The finally block stops the service even when a step fails.
 */
package org.soldenex.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import radioservice.RadioService;

/**
 * The README's start: the host's part only. Starts the stub radio service, points the app at it,
 * launches the manifest's launcher activity, follows it to the main screen and saves a picture of
 * each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        RadioService service = RadioService.start(0, RadioService.DATA_FILE);
        try {
            Context app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("radio_service_url", service.baseUrl()).commit();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);
            save(splash, "splash");
            Intent next = null;
            // Up to 200 rounds of idling plus a 50 ms sleep, about ten seconds in all, before the
            // splash is judged stuck; the loop ends as soon as a started activity appears.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
                Thread.sleep(50);
            }
            save(splash, "splash-done");
            if (next == null) throw new AssertionError("the splash screen did not go on");
            Activity main = open(next);
            // Twenty idle rounds give the main screen's background work about a second to post its
            // results before the picture is taken.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            save(main, "main");
        } finally {
            service.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Idling first runs pending layout, so the decor view has its final size; under the
        // w360dp-h640dp-mdpi qualifier that is 360 by 640 pixels, and native graphics mode makes
        // draw produce real pixels.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens/ on first use, otherwise opening the FileOutputStream would fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
