/*
 * Undoes adding a favorite from the snackbar. It clears the station's favorite flag in the owner's
 * database, then swaps in a cursor requeried with the current search text so the list redraws.
 */
package org.soldenex.radio.stations;

import android.view.View;

import org.soldenex.radio.model.RadioInfo;

final class UndoAddListener implements android.view.View.OnClickListener {
    final BaseFavoritesFragment owner;

    final RadioInfo station;

    UndoAddListener(BaseFavoritesFragment owner, RadioInfo station) {
        this.owner = owner;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        // undo add listener
        owner.stationDb.setFavorite(station.id, false);
        owner.cursorAdapter.changeCursor(owner.queryCursor(owner.searchView.getQuery().toString()));
        owner.cursorAdapter.notifyDataSetChanged();
    }
}
