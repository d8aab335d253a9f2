/*
 * Tests the splash screen's first start, the station list loader and the scheduling of periodic
 * updates against a stub radio service. Each test gets a fresh service, and the app is pointed at
 * it through the radio_service_url preference. setUp reads the service's data file directly to
 * learn which US rows the app should store. The helpers pump the main looper while polling,
 * consume the next activity started on the application, collect GCM schedule broadcasts and
 * install a fake Play services package of a chosen version code.
 */
package org.soldenex.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.soldenex.radio.activities.MainActivity;
import org.soldenex.radio.activities.SplashScreenActivity;
import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.gcm_newsystem.UpdateRadiosGCMTaskService;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.network.RadioListCallback;
import org.soldenex.radio.network.RadioListLoader;
import org.soldenex.radio.us.R;

import radioservice.RadioService;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private Application app;
    private SharedPreferences prefs;
    private RadioDatabase db;
    private RadioService server;
    /**
     * Data-file rows whose fourth tab field is US; the tests read field 0 as id, 1 as title, 2 as
     * genre, 4 as play count and 5 as fav average.
     */
    private List<String[]> us = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        db = new RadioDatabase(app);
        serve(RadioService.DATA_FILE);
        for (String line : Files.readAllLines(Paths.get(RadioService.DATA_FILE))) {
            // A limit of -1 keeps trailing empty fields, so a row ending in an empty column still
            // has every index.
            String[] f = line.split("\t", -1);
            if (f.length > 3 && f[3].equals("US")) us.add(f);
        }
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void serve(String file) throws Exception {
        // Stops any earlier service so only one runs at a time and tearDown only has to stop the
        // current one.
        if (server != null) server.stop();
        server = RadioService.start(0, file);
        prefs.edit().putString("radio_service_url", server.baseUrl()).commit();
    }

    private static boolean poll(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds. Each round idles the main looper first,
        // so callbacks posted by background work run before the check. On timeout it returns
        // false, which the callers' assertTrue turns into a failure.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    private Activity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private boolean mainStarted() {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // by one call only.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    private List<Intent> schedules() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.google.android.gms.gcm.ACTION_SCHEDULE".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    private void gms(int version) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.android.gms";
        p.versionCode = version;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    @Test
    public void firstStartStoresListThenLaterStartGoesStraightOn() throws Exception {
        Activity splash = launch();
        assertTrue(poll(this::mainStarted));
        assertTrue(splash.isFinishing());
        int n = us.size();
        // The expected progress text is the last step before completion. For 50 US rows, 49*100/50
        // + 1 gives 99, so "99%". The int sum is formed before "%" is appended.
        assertEquals((n - 1) * 100 / n + 1 + "%",
                ((TextView) splash.findViewById(R.id.tv_splash_progress)).getText().toString());

        assertEquals("banner-unit-placeholder", prefs.getString("banner_id", null));
        assertEquals("native-unit-placeholder", prefs.getString("native_id", null));
        assertEquals("interstitial-unit-placeholder", prefs.getString("interstitial_id", null));
        assertTrue(prefs.getBoolean("banner_enable", false));
        assertFalse(prefs.getBoolean("interstitial_enable", true));
        assertEquals(60000, prefs.getInt("interstitial_interval", 0));

        assertEquals(n, db.getAllRadios().size());
        String base = server.baseUrl();
        for (String[] s : us) {
            RadioInfo r = db.getRadioById(s[0]);
            assertEquals(s[1], r.title);
            // A blank genre in the data is expected to be stored as Generic.
            assertEquals(s[2].isBlank() ? "Generic" : s[2], r.genre);
            assertEquals(base + "/streams/" + s[0], r.streamUrl);
            assertEquals(base + "/logos/" + s[0] + ".png", r.logoUrl);
            assertEquals(Integer.parseInt(s[4]), r.playCount);
            assertEquals(Integer.parseInt(s[5]), r.favAvg);
            assertEquals("US", r.countryCode);
        }

        // With the service stopped, the stored list alone must be enough: MainActivity is expected
        // after a single idle, with no polling.
        server.stop();
        server = null;
        Activity again = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainStarted());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loadFailureShowsDialogRetryAndClose() throws Exception {
        server.stop();
        server = null;
        Activity first = launch();
        assertTrue(poll(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure dialog must not be cancelable, so only its buttons leave it; the negative
        // button is expected to finish the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(poll(first::isFinishing));

        Activity second = launch();
        // A new dialog instance shows that the second launch failed too. The service is brought
        // back only afterwards, so the positive button's retry can succeed.
        assertTrue(poll(() -> ShadowDialog.getLatestDialog() != dialog));
        assertFalse(mainStarted());
        serve(RadioService.DATA_FILE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(poll(this::mainStarted));
        assertTrue(second.isFinishing());
    }

    @Test
    public void missingTopLevelKeyFailsWholeStore() throws Exception {
        Path data = Files.createTempFile("stations", ".tsv");
        // Copies the data file without the line that starts with interstitial_interval.
        Files.write(data, Files.readAllLines(Paths.get(RadioService.DATA_FILE)).stream()
                .filter(l -> !l.startsWith("interstitial_interval")).collect(Collectors.toList()));
        serve(data.toString());
        // Records each callback as one letter, in order. A result of just "f" means a failure with
        // no progress reported, and the zero count below checks that nothing was stored.
        StringBuilder result = new StringBuilder();
        new RadioListLoader(app, new RadioListCallback() {
            public void onProgress(int p) { result.append('p'); }
            public void onSuccess() { result.append('s'); }
            public void onFailure() { result.append('f'); }
        }).loadRadios();
        assertTrue(poll(() -> result.length() > 0));
        assertEquals("f", result.toString());
        assertEquals(0, db.getAllRadios().size());
    }

    @Test
    public void scheduleNeedsPlayServicesAndAimsAtNextNoon() {
        // The first call runs with no Play services package installed, the second with a version
        // code one below the one that later schedules; neither may broadcast a schedule.
        UpdateRadiosGCMTaskService.scheduleNextUpdate(app);
        gms(10399999);
        UpdateRadiosGCMTaskService.scheduleNextUpdate(app);
        assertTrue(schedules().isEmpty());

        gms(10400000);
        // The noon offset is read both before and after the call, so a minute boundary crossed
        // during the call still matches one of them.
        long before = nextNoon();
        UpdateRadiosGCMTaskService.scheduleNextUpdate(app);
        long after = nextNoon();
        List<Intent> sent = schedules();
        assertEquals(1, sent.size());
        Intent i = sent.get(0);
        assertEquals("com.google.android.gms", i.getPackage());
        assertEquals("NotificationGCMTaskServ", i.getStringExtra("tag"));
        assertEquals(UpdateRadiosGCMTaskService.class.getName(), i.getStringExtra("service"));
        long start = i.getLongExtra("window_start", -1);
        assertTrue(start + " vs " + before, start == before || start == after);
        // The window closes 3600 seconds after it opens.
        assertEquals(start + 3600, i.getLongExtra("window_end", -1));
    }

    private static long nextNoon() {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // Seconds until the next noon, never zero. At 10:00, now is 600 and 719 - 600 = 119, plus
        // one gives 120 minutes, or 7200 seconds. At exactly 12:00, floorMod(-1, 1440) is 1439,
        // plus one gives a full day.
        return (Math.floorMod(719 - now, 1440) + 1) * 60L;
    }

    @Test
    public void taskReadyReloadsListAndReschedules() throws Exception {
        gms(10400000);
        assertEquals(0, db.getAllRadios().size());
        // A GCM task-ready intent carrying the same tag as the schedule broadcast checked above.
        Intent ready = new Intent("com.google.android.gms.gcm.ACTION_TASK_READY")
                .putExtra("tag", "NotificationGCMTaskServ");
        Robolectric.buildService(UpdateRadiosGCMTaskService.class, ready).create().startCommand(0, 1);
        // Handling the task is expected to schedule the next update once and to reload the list in
        // the background until every US row is stored.
        assertEquals(1, schedules().size());
        assertTrue(poll(() -> db.getAllRadios().size() == us.size()));
    }
}
