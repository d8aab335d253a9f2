/*
 * Lists stations through the shared favorites base and searches them by title only; the adapter
 * starts from the cursor returned for an empty query.
 */
package org.soldenex.radio.stations;

import android.database.Cursor;

import org.soldenex.radio.adapter.StationCursorAdapter;
import org.soldenex.radio.us.R;

public class AllStationsFragment extends BaseFavoritesFragment {

    @Override
    protected void setupAdapter() {
        cursorAdapter = new StationCursorAdapter(getContext(), queryCursor(""));
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_radio_stations_ellipsized);
    }

    @Override
    protected Cursor queryCursor(final String query) {
        return stationDb.searchByTitle(query);
    }
}
