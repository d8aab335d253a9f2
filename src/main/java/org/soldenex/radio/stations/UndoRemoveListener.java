/*
 * Undoes removing a favorite from the snackbar. It sets the station's favorite flag again in the
 * owner's database, then swaps in a cursor requeried with the current search text so the list
 * redraws.
 */
package org.soldenex.radio.stations;

import android.view.View;

import org.soldenex.radio.model.RadioInfo;

final class UndoRemoveListener implements android.view.View.OnClickListener {
    final BaseFavoritesFragment owner;

    final RadioInfo station;

    UndoRemoveListener(BaseFavoritesFragment owner, RadioInfo station) {
        this.owner = owner;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        // undo remove listener
        owner.stationDb.setFavorite(station.id, true);
        owner.cursorAdapter.changeCursor(owner.queryCursor(owner.searchView.getQuery().toString()));
        owner.cursorAdapter.notifyDataSetChanged();
    }
}
