/*
 * Mirrors the player service's broadcasts onto the main activity's mini player. A progress update
 * looks up the current station in the station database by the id of the serialized track. It then
 * sets the title, favorite icon and status text, and shows the mini player. Stop, pause, resume
 * and error broadcasts change the activity's playback state and call its static helpers. Each
 * non-null intent ends by refreshing the play/pause button from that state.
 */
package org.soldenex.radio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.soldenex.radio.aud_lib.PlayerService;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;

final class ServiceBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ServiceBroadcastReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent == null) return;

        if (intent.getAction().equals(PlayerService.UPDATE_PROGRESS_FROM_SERVICE)) {
            RadioInfo track = (RadioInfo) intent.getSerializableExtra("track");
            // The station is read from the database rather than taken from the extra, so the
            // favorite icon follows the stored flag.
            activity.currentStation = activity.stationDb.getRadioById(track.id);
            activity.miniPlayerTitle.setText(activity.currentStation.title);

            if (activity.currentStation.favorite)
                activity.favButton.setImageResource(R.drawable.ic_fav_full_24dp);
            else activity.favButton.setImageResource(R.drawable.ic_fav_empty_24dp);
            // A missing status extra is treated as buffering.
            activity.playbackState = intent.getIntExtra("status", PlayerService.STATUS_BUFFERING);
            switch (activity.playbackState) {
                case PlayerService.STATUS_PAUSED:
                    activity.miniPlayerSubtitle.setText(R.string.paused);
                    activity.playPauseButton.setVisibility(View.VISIBLE);
                    break;
                case PlayerService.STATUS_PLAYING:
                    activity.miniPlayerSubtitle.setText(R.string.playing_ellipsed);
                    activity.playPauseButton.setVisibility(View.VISIBLE);
                    break;
                case PlayerService.STATUS_BUFFERING:
                    activity.miniPlayerSubtitle.setText(R.string.loading_ellipsed);
                    activity.playPauseButton.setVisibility(View.INVISIBLE);
                    break;
                // The subtitle is left as it was here; the separate error action sets the
                // unavailable text.
                case PlayerService.STATUS_ERROR:
                    activity.playPauseButton.setVisibility(View.VISIBLE);
                    break;
            }
            MainActivity.setMiniPlayerVisible(activity, true);
        } else if (intent.getAction().equals(PlayerService.STOP_SONG_FROM_SERVICE)) {
            MainActivity.stopRadio(activity);
            MainActivity.setMiniPlayerVisible(activity, false);
        } else if (intent.getAction().equals(PlayerService.PAUSE_SONG_FROM_SERVICE)) {
            activity.playbackState = PlayerService.STATUS_PAUSED;
            MainActivity.updatePlayPauseButton(activity);
            MainActivity.pauseRadio(activity);
        } else if (intent.getAction().equals(PlayerService.RESUME_PLAY_FROM_SERVICE)) {
            // The state stays buffering until the next progress update reports the service's real
            // status.
            activity.playbackState = PlayerService.STATUS_BUFFERING;
            MainActivity.updatePlayPauseButton(activity);
            MainActivity.resumeRadio(activity);
        } else if (intent.getAction().equals(PlayerService.PLAY_ON_CHROMECAST)) {
        } else if (intent.getAction().equals(PlayerService.ERROR_FROM_SERVICE)) {
            activity.playbackState = PlayerService.STATUS_ERROR;
            activity.miniPlayerSubtitle.setText(R.string.station_temporary_unavailable);
        }
        // Runs for every non-null intent, whether or not its action matched.
        MainActivity.updatePlayPauseButton(activity);
    }
}
