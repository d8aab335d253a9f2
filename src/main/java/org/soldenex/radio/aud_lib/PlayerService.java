/*
 * Runs radio playback in a background service driven by start-command actions. A play action
 * replaces any existing MediaPlayer with a new one. The new player prepares the track's stream URL
 * asynchronously and starts itself in onPrepared; pause, resume, seek and stop then act on that
 * player. The integer status field is shared with the progress ticker and the phone-state handler,
 * and is broadcast with the track to receivers. onCreate registers the headset receiver, the
 * call-state listener and a ticker first posted after 600 ms, and onDestroy removes them.
 */
package org.soldenex.radio.aud_lib;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;

import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.receiver.PhoneStateReceiver;

public class PlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Keys of the track and status extras; the activity's receiver reads them by these literal
     * values, so renaming them breaks it.
     */
    public static final String TRACK = "track";
    public static final String STATUS = "status";

    /**
     * Actions this service accepts in onStartCommand.
     */
    public static final String PLAY_RADIO = "org.soldenex.radio.us.PLAY_RADIO";
    public static final String PAUSE_RADIO = "org.soldenex.radio.us.PAUSE_RADIO";
    public static final String RESUME_RADIO = "org.soldenex.radio.us.RESUME_RADIO";
    public static final String STOP_RADIO = "org.soldenex.radio.us.STOP_RADIO";
    public static final String SEEK_CHANGE = "org.soldenex.radio.us.SEEK_CHANGE";


    /**
     * Actions this service and its ticker broadcast to the activity.
     */
    public static final String UPDATE_PROGRESS_FROM_SERVICE = "org.soldenex.radio.us.UPDATE_PROGRESS_FROM_SERVICE";
    public static final String STOP_SONG_FROM_SERVICE = "org.soldenex.radio.us.STOP_SONG_FROM_SERVICE";


    public static final String PAUSE_SONG_FROM_SERVICE = "org.soldenex.radio.us.PAUSE_SONG_FROM_SERVICE";

    public static final String RESUME_PLAY_FROM_SERVICE = "org.soldenex.radio.us..RESUME_PLAY_FROM_SERVICE";

    public static final String PLAY_ON_CHROMECAST = "org.soldenex.radio.us.PLAY_ON_CHROMECAST";

    public static final String ERROR_FROM_SERVICE = "org.soldenex.radio.us.ERROR_FROM_SERVICE";


    /**
     * Status codes sent in the STATUS extra, which receivers switch on. The values
     * must not change. 0 means nothing has been started yet.
     */
    public static final int STATUS_PAUSED = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_BUFFERING = 3;
    public static final int STATUS_ERROR = 4;

    /**
     * Registered in onCreate for headset plug events and unregistered in onDestroy.
     */
    private PhoneStateReceiver headsetReceiver;


    public String tag = "PlayerService";
    /**
     * Track of the last play command; it is sent with each broadcast and shown in the
     * notification.
     */
    RadioInfo track;
    int status = 0;

    MediaPlayer mediaPlayer = null;

    PhoneStateListener phoneStateListener = new PhoneStateHandler(this);
    /**
     * Previous call state, written by the phone-state handler so it can tell a ringing that ended
     * from other idle transitions.
     */
    int lastCallState;

    /**
     * Handler and ticker behind the repeating notification refresh; the ticker reposts itself
     * after each run.
     */
    Handler handler;
    Runnable progressTicker;


    /**
     * Safe to call with no player. Errors from a player in the wrong state are only logged; the
     * player is still released and the field cleared when stop throws.
     */
    private void releasePlayer() {

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Sends the error action with the current track and status, which the activity turns into the
     * unavailable message.
     */
    final void broadcastError() {
        Intent broadcastIntent = new Intent(ERROR_FROM_SERVICE);
        broadcastIntent.putExtra(TRACK, track);
        broadcastIntent.putExtra(STATUS, status);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients control the service through start intents.
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mP) {
        Log.e("MPL", "onCompletition");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        headsetReceiver = new PhoneStateReceiver();
        registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));

        TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telMgr != null) {
            telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        progressTicker = new ProgressUpdater(this);
        handler = new Handler();
        // The first tick runs 600 ms after creation, and each tick then schedules the next one.
        handler.postDelayed(progressTicker, 600);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: the headset receiver, the tick and the call listener; and releases the
        // player, so that no stream outlives the service.
        unregisterReceiver(headsetReceiver);
        releasePlayer();

        try {
            // Stops the repeating tick so that it no longer runs against a destroyed service.
            handler.removeCallbacks(progressTicker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telMgr != null) {
                telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mP, int what, int extra) {
        Log.e("MPL", "onError");
        status = STATUS_ERROR;
        broadcastError();
        // Returning false makes MediaPlayer also call onCompletion, as the platform contract
        // specifies.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mP, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mP) {
        // Playback begins as soon as asynchronous preparation finishes; the ticker then sees
        // isPlaying and reports playing.
        mP.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mP) {
        Log.e("MPL", "onSeekCompleted");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getAction().equals(PLAY_RADIO)) {
                // Any previous stream is released first, so only one player exists at a time.
                releasePlayer();

                try {
                    track = (RadioInfo) intent.getSerializableExtra(TRACK);

                    mediaPlayer = new MediaPlayer();
                    // A partial wake lock keeps the CPU running for playback while the screen is
                    // off.
                    mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(track.streamUrl);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnSeekCompleteListener(this);
                    mediaPlayer.setOnInfoListener(this);
                    // Preparation runs in the background and is followed by onPrepared or onError.
                    mediaPlayer.prepareAsync();

                    new TrackLoadTask(this).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The stream cannot be opened: the error is broadcast instead of buffering.
                    status = STATUS_ERROR;
                    broadcastError();
                    return super.onStartCommand(intent, flags, startId);
                }

                // Buffering is broadcast only once setup has succeeded.
                status = STATUS_BUFFERING;

                // Tells the activity to show the mini player with the new track in the loading
                // state.
                Intent broadcastIntent = new Intent(UPDATE_PROGRESS_FROM_SERVICE);
                broadcastIntent.putExtra(TRACK, track);
                broadcastIntent.putExtra(STATUS, status);
                sendBroadcast(broadcastIntent);

            } else if (intent.getAction().equals(PAUSE_RADIO)) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                // The status is set even when there is no player, so the ticker keeps reporting
                // paused instead of buffering.
                status = STATUS_PAUSED;
            } else if (intent.getAction().equals(RESUME_RADIO)) {
                int seekPosition = intent.getIntExtra("position", 0);
                if (mediaPlayer != null) {
                    mediaPlayer.isPlaying();
                    // start resumes a paused player; the status is left for the ticker to change
                    // to playing on its next run.
                    mediaPlayer.start();
                }
            } else if (intent.getAction().equals(SEEK_CHANGE)) {
                int position = intent.getIntExtra("position", 0);
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) mediaPlayer.start();
                    // The position extra is in milliseconds, as seekTo expects, and is 0 when
                    // missing.
                    mediaPlayer.seekTo(position);
                }
            } else if (intent.getAction().equals(STOP_RADIO)) {
                // Releases the player, removes the foreground notification and ends the service,
                // which leads to onDestroy.
                releasePlayer();
                stopForeground(true);
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
