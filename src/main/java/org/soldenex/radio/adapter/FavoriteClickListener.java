/*
 * Handles the favorite icon on a station row: it flips the stored favorite flag for that station
 * and tells the adapter's listener.
 */
package org.soldenex.radio.adapter;

import android.content.Context;
import android.view.View;

import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;

/**
 * stationId is the row id from bindView, and setFavorite is keyed by it.
 */
final class FavoriteClickListener implements View.OnClickListener {
    final StationCursorAdapter adapter;
    final Context context;
    final String stationId;
    final boolean isFavorite;
    final RadioInfo station;

    FavoriteClickListener(final StationCursorAdapter adapter, final Context context, final String stationId, final boolean isFavorite, final RadioInfo station) {
        this.adapter = adapter;
        this.context = context;
        this.stationId = stationId;
        this.isFavorite = isFavorite;
        this.station = station;
    }

    public final void onClick(final View view) {
        // The value written is the inverse of the flag captured when the row was bound, not of a
        // fresh read. The adapter's listener must be set before any tap, as it is used without a
        // null check.
        final RadioDatabase stationDb = new RadioDatabase(this.context);
        stationDb.setFavorite(this.stationId, !this.isFavorite);
        this.adapter.listener.onFavoriteToggled(this.station, true);
    }
}
