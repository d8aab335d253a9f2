/*
 * Tests playback against the stub radio service. Tapping a station starts PlayerService and raises
 * the service's play count, and the service's notification follows the stream's now-playing title.
 * The mini player follows status broadcasts and sends commands back, and the ads follow the
 * preferences. setUp stores station 1 locally with the name, genre and stream URL the service
 * reports, so the list and the service agree on the stream.
 */
package org.soldenex.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.soldenex.radio.activities.MainActivity;
import org.soldenex.radio.aud_lib.PlayerService;
import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;

import radioservice.RadioService;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private RadioService server;
    private Application app;
    private SharedPreferences prefs;
    private RadioInfo station;

    @Before
    public void setUp() throws Exception {
        server = RadioService.start(0, RadioService.DATA_FILE);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("radio_service_url", server.baseUrl()).commit();
        JSONObject o = radio();
        // Empty logo URL, not a favourite, play count 1 and fav average 4 locally; later checks
        // compare only the title and stream URL.
        station = new RadioInfo("1", o.getString("name"), o.getString("genre"), o.getString("stream_url"),
                "", false, 1, 4, "US");
        new RadioDatabase(app).addRadio(station);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject radio() throws Exception {
        URL url = new URL(server.baseUrl() + "/RadioApps/get_radios.php?country_code=US");
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token.
        JSONArray a = new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONArray("radios");
        // The loop has no bound: if id 1 is absent, getJSONObject runs past the end of the array
        // and throws JSONException.
        for (int i = 0; ; i++) if (a.getJSONObject(i).getString("id").equals("1")) return a.getJSONObject(i);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static Intent tap(MainActivity a) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // getView builds the first row straight from the adapter, so the list needs no layout pass
        // before the click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rootCellLayout).performClick();
        idle();
        // Pops the next started service, so a later call sees only later starts.
        return shadowOf(a).getNextStartedService();
    }

    @Test
    public void tapPlaysStationWithNotificationAndCountsPlay() throws Exception {
        int before = radio().getInt("play_count");
        Intent play = tap(launch());
        assertEquals(PlayerService.PLAY_RADIO, play.getAction());
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        RadioInfo track = (RadioInfo) play.getSerializableExtra("track");
        assertEquals(station.streamUrl, track.streamUrl);
        // The play is counted asynchronously; waits up to 150 rounds of 30 ms for the count to
        // change, then checks it rose by exactly one.
        for (int i = 0; i < 150 && radio().getInt("play_count") == before; i++) Thread.sleep(30);
        assertEquals(before + 1, radio().getInt("play_count"));

        // Registers the stream URL with the shadow media player as one hour long with no
        // preparation delay, so preparing that source succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.streamUrl),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        PlayerService s = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1).get();
        Intent first = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(PlayerService.UPDATE_PROGRESS_FROM_SERVICE, first.getAction());
        // The first broadcast carries status 3, which the mini player test below shows as loading.
        assertEquals(3, first.getIntExtra("status", 0));
        String nowPlaying = null;
        // Field 6 of row 1 in the data file is the title the notification text is expected to
        // show.
        for (String line : Files.readAllLines(Paths.get(RadioService.DATA_FILE)))
            if (line.startsWith("1\t")) nowPlaying = line.split("\t")[6];
        Notification n = null;
        for (int i = 0; i < 150; i++) {
            // Each round advances the main looper by 600 ms of virtual time so delayed posts run,
            // for up to 150 rounds, until the notification text shows that title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            n = shadowOf(s).getLastForegroundNotification();
            if (n != null && nowPlaying.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                break;
            Thread.sleep(30);
        }
        assertEquals(nowPlaying, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(station.title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(2, n.actions.length);
        assertEquals(app.getString(R.string.pause), n.actions[0].title);
        assertEquals(app.getString(R.string.close), n.actions[1].title);
        java.util.List<Intent> b = shadowOf(app).getBroadcastIntents();
        // The last broadcast reports status 2, which the mini player test shows as playing.
        assertEquals(2, b.get(b.size() - 1).getIntExtra("status", 0));
    }

    private void send(String action, int status) {
        // Broadcasts a PlayerService action carrying the station and a status; idling 500 ms of
        // looper time lets the activity's receiver handle it.
        app.sendBroadcast(new Intent(action).putExtra("track", station).putExtra("status", status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void miniPlayerFollowsServiceAndSendsCommands() {
        MainActivity a = launch();
        View mini = a.findViewById(R.id.ll);
        TextView sub = mini.findViewById(R.id.tvSubtitle);
        View playPause = a.findViewById(R.id.imv_mini_player_play_pause);
        ImageView fav = (ImageView) a.findViewById(R.id.imv_mini_player_fav);

        send(PlayerService.UPDATE_PROGRESS_FROM_SERVICE, 3);
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals(station.title, ((TextView) a.findViewById(R.id.tv_mini_player_title)).getText().toString());
        assertEquals(a.getString(R.string.loading_ellipsed), sub.getText().toString());
        // While loading, the play/pause button is invisible rather than gone.
        assertEquals(View.INVISIBLE, playPause.getVisibility());
        assertEquals(R.drawable.ic_fav_empty_24dp, shadowOf(fav.getDrawable()).getCreatedFromResId());

        send(PlayerService.UPDATE_PROGRESS_FROM_SERVICE, 2);
        assertEquals(a.getString(R.string.playing_ellipsed), sub.getText().toString());
        assertEquals(View.VISIBLE, playPause.getVisibility());
        // Status 2 is shown as playing, so this click is expected to ask the service to pause;
        // after status 1 the same button asks it to resume.
        playPause.performClick();
        assertEquals(PlayerService.PAUSE_RADIO, shadowOf(a).getNextStartedService().getAction());

        send(PlayerService.UPDATE_PROGRESS_FROM_SERVICE, 1);
        assertEquals(a.getString(R.string.paused), sub.getText().toString());
        playPause.performClick();
        assertEquals(PlayerService.RESUME_RADIO, shadowOf(a).getNextStartedService().getAction());

        send(PlayerService.ERROR_FROM_SERVICE, 4);
        assertEquals(a.getString(R.string.station_temporary_unavailable), sub.getText().toString());

        // The star writes the favourite to the database; the full-star icon is checked after the
        // next status broadcast.
        fav.performClick();
        assertTrue(new RadioDatabase(app).getRadioById("1").favorite);
        send(PlayerService.UPDATE_PROGRESS_FROM_SERVICE, 2);
        assertEquals(R.drawable.ic_fav_full_24dp, shadowOf(fav.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.imv_mini_player_terminate).performClick();
        assertEquals(PlayerService.STOP_RADIO, shadowOf(a).getNextStartedService().getAction());
        assertEquals(View.GONE, mini.getVisibility());

        // A status broadcast after terminate shows the mini player again. A stop broadcast from
        // the service hides it and also starts STOP_RADIO.
        send(PlayerService.UPDATE_PROGRESS_FROM_SERVICE, 2);
        assertEquals(View.VISIBLE, mini.getVisibility());
        send(PlayerService.STOP_SONG_FROM_SERVICE, 0);
        assertEquals(View.GONE, mini.getVisibility());
        assertEquals(PlayerService.STOP_RADIO, shadowOf(a).getNextStartedService().getAction());
    }

    @Test
    public void bannerAndInterstitialFollowSettings() {
        prefs.edit().putBoolean("banner_enable", true).commit();
        // A new activity is launched after each preference change, and the ad container is read
        // from that one.
        ViewGroup ads = (ViewGroup) launch().findViewById(R.id.adContainer);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof MoPubView);
        prefs.edit().putBoolean("banner_enable", false).commit();
        MainActivity a = launch();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.adContainer)).getChildCount());

        // With an interval of -1 no last play time is stored. With 60000 the first tap stores one.
        // A tap when the stored time is one second old leaves it unchanged.
        prefs.edit().putInt("interstitial_interval", -1).commit();
        tap(a);
        assertFalse(prefs.contains("last_play_timestamp"));
        prefs.edit().putInt("interstitial_interval", 60000).commit();
        tap(a);
        assertTrue(prefs.contains("last_play_timestamp"));
        long recent = System.currentTimeMillis() - 1000;
        prefs.edit().putLong("last_play_timestamp", recent).commit();
        tap(a);
        assertEquals(recent, prefs.getLong("last_play_timestamp", 0));
    }
}
