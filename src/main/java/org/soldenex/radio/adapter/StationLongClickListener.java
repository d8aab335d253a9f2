/*
 * Handles a long press on a station row by passing the row's station to the adapter's listener,
 * which must be set beforehand.
 */
package org.soldenex.radio.adapter;

import android.view.View;

import org.soldenex.radio.model.RadioInfo;

final class StationLongClickListener implements View.OnLongClickListener {
    final StationCursorAdapter adapter;
    final RadioInfo station;

    StationLongClickListener(final StationCursorAdapter adapter, final RadioInfo station) {
        this.adapter = adapter;
        this.station = station;
    }

    public final boolean onLongClick(final View view) {
        this.adapter.listener.onStationLongClicked(this.station);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
