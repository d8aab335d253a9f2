/*
 * Handles a tap on a station row by passing the station built for that row to the adapter's
 * listener, which must be set before the first tap.
 */
package org.soldenex.radio.adapter;

import android.view.View;

import org.soldenex.radio.model.RadioInfo;

final class StationClickListener implements View.OnClickListener {
    final StationCursorAdapter adapter;
    final RadioInfo station;

    StationClickListener(final StationCursorAdapter adapter, final RadioInfo station) {
        this.adapter = adapter;
        this.station = station;
    }

    public final void onClick(final View view) {
        this.adapter.listener.onStationClicked(this.station);
    }
}
