package org.soldenex.radio.aud_lib;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses playback when the phone rings and resumes it when the ringing ends without the call being
 * answered, unless it was not playing when the ringing began.
 */
final class PhoneStateHandler extends PhoneStateListener {
	final PlayerService service;
	/** True when the last ringing paused a playing stream, so only that pause is undone. */
	boolean pausedByRinging;
	PhoneStateHandler(PlayerService s) {
		service = s;
	}

	@Override
    public final void onCallStateChanged( int state, String incomingNumber ) {
        if ( state == TelephonyManager.CALL_STATE_RINGING ) {
            pausedByRinging = service.mediaPlayer != null && service.mediaPlayer.isPlaying();
            if ( service.mediaPlayer != null ) {
                if (pausedByRinging)
					service.mediaPlayer.pause();
            }
            // Paused is recorded even when no player exists.
            service.status = PlayerService.STATUS_PAUSED;
        } else if ( state == TelephonyManager.CALL_STATE_IDLE && service.lastCallState == TelephonyManager.CALL_STATE_RINGING ) {
            if ( service.mediaPlayer != null && pausedByRinging ) {
                service.mediaPlayer.isPlaying();
                service.mediaPlayer.start();
            }
        }
        // Remembered so the next change can tell where it came from.
        service.lastCallState = state;
        super.onCallStateChanged( state, incomingNumber );
    }
}
