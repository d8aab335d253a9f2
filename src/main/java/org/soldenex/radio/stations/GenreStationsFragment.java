/*
 * Shows the stations of one genre through the shared favorites base, matching search text against
 * titles within that genre only. The fragment must be created through newInstance, because
 * queryCursor reads the genre from its arguments. setupAdapter also calls queryCursor, with an
 * empty query, and without arguments that call would fail.
 */
package org.soldenex.radio.stations;

import android.database.Cursor;
import android.os.Bundle;

import org.soldenex.radio.adapter.StationCursorAdapter;
import org.soldenex.radio.us.R;

public final class GenreStationsFragment extends BaseFavoritesFragment {

    /**
     * The genre is carried in the arguments under "genre", and queryCursor reads it back
     * from getArguments().
     */
    public static GenreStationsFragment newInstance(final String genre) {
        GenreStationsFragment fragment = new GenreStationsFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("genre", genre);
        // The fragment keeps its arguments when it is recreated, so the genre stays available.
        fragment.setArguments(bundle);
        return fragment;
    }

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
        return stationDb.searchByTitleAndGenre(
                query,
                getArguments().getString("genre"));
    }
}
