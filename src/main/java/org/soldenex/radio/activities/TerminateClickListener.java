/*
 * Handles the mini player's close button: it tells PlayerService to stop and slides the mini
 * player out.
 */
package org.soldenex.radio.activities;

import android.view.View;

final class TerminateClickListener implements View.OnClickListener
{
    final MainActivity activity;

    TerminateClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        MainActivity.stopRadio(this.activity);
        MainActivity.setMiniPlayerVisible(this.activity, false);
    }
}
