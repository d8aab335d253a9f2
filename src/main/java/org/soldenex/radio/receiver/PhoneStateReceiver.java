/*
 * Turns the integer "state" extra of a broadcast into a pause request for PlayerService. Only a 1
 * followed by a 0, both received by the same receiver instance, sends the pause action; repeated
 * values and any other value change nothing.
 */
package org.soldenex.radio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.soldenex.radio.aud_lib.PlayerService;

public final class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Starts false, so a 0 that arrives before any 1 never pauses playback.
     */
    private boolean plugged;

    public PhoneStateReceiver() {
        plugged = false;
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        // Pause the radio when the "state" extra drops from 1 to 0
        if (intent.hasExtra("state")) {
            if (plugged && intent.getIntExtra("state", 0) == 0) {
                plugged = false;
                Intent i = new Intent(context, PlayerService.class);
                i.setAction("org.soldenex.radio.us.PAUSE_RADIO");
                context.startService(i);
            } else if (!plugged && intent.getIntExtra("state", 0) == 1) {
                plugged = true;
            }
        }
    }
}
