/*
 * Runs PlayerService under Robolectric with a shadow MediaPlayer and checks how start commands,
 * player errors, phone calls and headset unplugs change playback, the foreground notification and
 * the status broadcasts. setUp registers a playable stream, starts the service with PLAY_RADIO and
 * a track, and keeps the service's MediaPlayer for later assertions. Commands go straight to
 * onStartCommand, and broadcasts are read back from the application shadow, newest last.
 */
package org.soldenex.radio.aud_lib;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private static final String URL = "http://127.0.0.1:1/streams/1";
    private Application app;
    private PlayerService s;
    private MediaPlayer mp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the stream so the shadow player can open it: 3,600,000 ms long with no
        // preparation delay, so it is already playing after the first idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        RadioInfo t = new RadioInfo("1", "Harbor Rock 101", "Rock", URL, "", false, 0, 0, "US");
        s = Robolectric.buildService(PlayerService.class,
                new Intent(PlayerService.PLAY_RADIO).putExtra("track", t)).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept here because STOP_RADIO sets s.mediaPlayer to null while the test still checks the
        // released player.
        mp = s.mediaPlayer;
        assertTrue(mp.isPlaying());
    }

    private void send(String action) {
        // Every command carries position 500; SEEK_CHANGE reads it, as the seek assertion shows.
        s.onStartCommand(new Intent(action).putExtra("position", 500), 0, 2);
    }

    private Intent lastBroadcast() {
        // Returns the newest broadcast, and throws if nothing has been sent yet.
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        return b.get(b.size() - 1);
    }

    @Test
    public void actionsDriveThePlayer() {
        send(PlayerService.PAUSE_RADIO);
        assertFalse(mp.isPlaying());
        assertEquals(PlayerService.STATUS_PAUSED, s.status);
        // Advancing 600 ms lets main-thread work scheduled in that span run before the
        // notification is read; after a pause it must offer Play and then Close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(app.getString(R.string.play), n.actions[0].title);
        assertEquals(app.getString(R.string.close), n.actions[1].title);
        // The paused state is broadcast as status 1.
        assertEquals(1, lastBroadcast().getIntExtra("status", 0));

        send(PlayerService.RESUME_RADIO);
        assertTrue(mp.isPlaying());
        send(PlayerService.SEEK_CHANGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, mp.getCurrentPosition());

        // A player error is broadcast as ERROR_FROM_SERVICE with status 4.
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(PlayerService.ERROR_FROM_SERVICE, lastBroadcast().getAction());
        assertEquals(4, lastBroadcast().getIntExtra("status", 0));

        send(PlayerService.STOP_RADIO);
        assertNull(s.mediaPlayer);
        // Stopping releases the player (END state), leaves the foreground and stops the service
        // itself.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertTrue(shadowOf(s).isForegroundStopped());
        assertTrue(shadowOf(s).isStoppedBySelf());

        // a stream address that cannot be opened is reported as an error, not as buffering
        String bad = "http://127.0.0.1:1/streams/none";
        // The shadow throws IOException when this address is set as the data source, so PLAY_RADIO
        // fails before any preparation.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("no stream"));
        s.onStartCommand(new Intent(PlayerService.PLAY_RADIO).putExtra("track",
                new RadioInfo("2", "Gone FM", "Rock", bad, "", false, 0, 0, "US")), 0, 3);
        assertEquals(PlayerService.ERROR_FROM_SERVICE, lastBroadcast().getAction());
        assertEquals(4, lastBroadcast().getIntExtra("status", 0));
    }

    @Test
    public void callsAndHeadsetInterruptPlayback() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call pauses playback, and the following IDLE resumes it.
        tm.setCallState(CALL_STATE_RINGING, "5551234");
        assertFalse(mp.isPlaying());
        assertEquals(PlayerService.STATUS_PAUSED, s.status);
        tm.setCallState(CALL_STATE_IDLE);
        assertTrue(mp.isPlaying());
        tm.setCallState(CALL_STATE_RINGING, "5551234");
        // Answering the call (OFFHOOK) before it ends keeps playback paused after IDLE.
        tm.setCallState(CALL_STATE_OFFHOOK);
        tm.setCallState(CALL_STATE_IDLE);
        assertFalse(mp.isPlaying());
        // a ringing that finds playback paused leaves it paused
        tm.setCallState(CALL_STATE_RINGING, "5551234");
        tm.setCallState(CALL_STATE_IDLE);
        assertFalse(mp.isPlaying());

        // Cleared so only the start requests caused by the plug broadcasts are inspected.
        shadowOf(app).clearStartedServices();
        // An unplug with no earlier plug-in starts nothing; only an unplug after a plug-in sends
        // PAUSE_RADIO to PlayerService.
        plug(0);
        assertNull(shadowOf(app).getNextStartedService());
        plug(1);
        plug(0);
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.PAUSE_RADIO, pause.getAction());
        assertEquals(PlayerService.class.getName(), pause.getComponent().getClassName());
    }

    private void plug(int state) {
        // State 1 means plugged in and 0 unplugged; idling lets the registered receiver handle the
        // broadcast.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
