/*
 * Runs on the service's handler about every 600 ms to refresh the service's status, its foreground
 * notification and the activity. It derives the status from the player and builds a notification
 * for the current track with play or pause and close actions. It then posts the notification,
 * broadcasts a progress update and reschedules itself. Each action is a broadcast to the activity
 * when MainActivity.isVisible is set, and otherwise a start intent back to the service.
 */
package org.soldenex.radio.aud_lib;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.soldenex.radio.activities.MainActivity;
import org.soldenex.radio.us.R;

final class ProgressUpdater implements Runnable {
	final PlayerService service;
	ProgressUpdater(PlayerService s) {
		service = s;
	}

	@Override
	public final void run() {
		// A playing player always wins. Otherwise paused and error are kept, and anything else,
		// including 0 before any play, becomes buffering; for example, status 2 with a stalled
		// stream becomes 3.
		if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
			service.status = PlayerService.STATUS_PLAYING;
		} else if (service.status != PlayerService.STATUS_PAUSED &&
				service.status != PlayerService.STATUS_ERROR) {
			service.status = PlayerService.STATUS_BUFFERING;
		}

		// Precondition: the service's track has been set by a play command before this runs.
		NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(service)
				.setContentTitle(service.track.title)
				.setContentText(service.track.description)
				.setSmallIcon(R.drawable.ic_stat_radio);
		notiBuilder.setColor(service.getResources().getColor(R.color.colorPrimary));
		notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		notiBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

		Intent content = new Intent(service, MainActivity.class);
		content.putExtra(PlayerService.TRACK, service.track);
		// The current time in milliseconds, cast to int, serves as the request code, so each tick
		// uses a different code in practice.
		PendingIntent contentIntent = PendingIntent.getActivity(service, (int) System.currentTimeMillis(), content,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notiBuilder.setContentIntent(contentIntent);

		if (service.mediaPlayer != null)
			if (service.mediaPlayer.isPlaying()) {
				// When the activity is visible, the pause goes to the activity's receiver, which
				// updates its state and calls its pause helper; otherwise the service is paused
				// directly.
				if (MainActivity.isVisible) {
					Intent pauseIntent = new Intent(PlayerService.PAUSE_SONG_FROM_SERVICE);
					PendingIntent pPauseIntent = PendingIntent.getBroadcast(service, (int) System.currentTimeMillis(), pauseIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					//action icon title intent
					notiBuilder.addAction(R.drawable.ic_pause_black_24dp, service.getString(R.string.pause), pPauseIntent);
				}
				else {
					Intent pauseIntent = new Intent(service, PlayerService.class);
					pauseIntent.setAction(PlayerService.PAUSE_RADIO);
					PendingIntent pPauseIntent = PendingIntent.getService(service, (int) System.currentTimeMillis(),
							pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notiBuilder.addAction(R.drawable.ic_pause_black_24dp, service.getString(R.string.pause), pPauseIntent);
				}
			}
		// A player that is not playing, whether paused or still buffering, gets a play action
		// instead of a pause action.
		if (service.mediaPlayer != null)
			if (!service.mediaPlayer.isPlaying()) {
				if (MainActivity.isVisible) {
					Intent pauseIntent = new Intent(PlayerService.RESUME_PLAY_FROM_SERVICE);
					PendingIntent pPlayIntent = PendingIntent.getBroadcast(service, (int) System.currentTimeMillis(), pauseIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					//action icon title intent
					notiBuilder.addAction(R.drawable.ic_play_arrow_black_24dp, service.getString(R.string.play), pPlayIntent);
				} else {
					Intent pauseIntent = new Intent(service, PlayerService.class);
					pauseIntent.setAction(PlayerService.RESUME_RADIO);
					PendingIntent pPauseIntent = PendingIntent.getService(service, (int) System.currentTimeMillis(),
							pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notiBuilder.addAction(R.drawable.ic_play_arrow_black_24dp, service.getString(R.string.play), pPauseIntent);
				}
			}
		// The close action is added whenever a player exists; with no player, the notification has
		// only its content intent.
		if (service.mediaPlayer != null) {
			if (MainActivity.isVisible) {
				Intent stopIntent = new Intent(PlayerService.STOP_SONG_FROM_SERVICE);
				PendingIntent pStopIntent = PendingIntent.getBroadcast(service, (int) System.currentTimeMillis(), stopIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				//action icon title intent
				notiBuilder.addAction(R.drawable.ic_clear_black_24dp, service.getString(R.string.close), pStopIntent);
			} else {
    			Intent stopIntent = new Intent(service, PlayerService.class);
				stopIntent.setAction(PlayerService.STOP_RADIO);
				PendingIntent pStopIntent = PendingIntent.getService(service, (int) System.currentTimeMillis(),
						stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notiBuilder.addAction(R.drawable.ic_clear_black_24dp, service.getString(R.string.close), pStopIntent);
			}
		}
		// Posting with a fixed id replaces the same notification on each tick and keeps the
		// service in the foreground.
		service.startForeground(799, notiBuilder.build());
		Intent broadcastIntent = new Intent(PlayerService.UPDATE_PROGRESS_FROM_SERVICE);
		broadcastIntent.putExtra(PlayerService.TRACK, service.track);
		broadcastIntent.putExtra(PlayerService.STATUS, service.status);
		service.sendBroadcast(broadcastIntent);

		// Schedules the next tick; onDestroy removes it to end the loop.
		service.handler.postDelayed(service.progressTicker, 600);
	}
}
