/*
 * Handles the mini player's play/pause button. It sends a command to PlayerService, sets the
 * activity's playbackState at once, and redraws the icon without waiting for the service to report
 * back.
 */
package org.soldenex.radio.activities;

import android.content.Intent;
import android.view.View;

import org.soldenex.radio.aud_lib.PlayerService;

final class PlayPauseClickListener implements View.OnClickListener
{
    final MainActivity activity;

    PlayPauseClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Playing pauses. An error replays the current station and leaves the state unchanged. Any
        // other state, including paused and buffering, resumes and is marked buffering until the
        // service answers.
        if (this.activity.playbackState == PlayerService.STATUS_PLAYING) {
            MainActivity.pauseRadio(this.activity);
            this.activity.playbackState = PlayerService.STATUS_PAUSED;
        }
        else if (this.activity.playbackState == PlayerService.STATUS_ERROR) {
            final Intent intent = new Intent(this.activity, PlayerService.class);
            intent.setAction("org.soldenex.radio.us.PLAY_RADIO");
            intent.putExtra("track", this.activity.currentStation);
            this.activity.startService(intent);
        }
        else {
            MainActivity.resumeRadio(this.activity);
            this.activity.playbackState = PlayerService.STATUS_BUFFERING;
        }
        MainActivity.updatePlayPauseButton(this.activity);
    }
}
