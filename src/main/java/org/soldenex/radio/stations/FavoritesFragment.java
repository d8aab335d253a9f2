package org.soldenex.radio.stations;

import android.database.Cursor;
import android.os.Bundle;

import org.soldenex.radio.adapter.StationCursorAdapter;
import org.soldenex.radio.us.R;

/**
 * A fragment that displays all favorite stations.
 */
public class FavoritesFragment extends BaseFavoritesFragment {
    /**
     * {@inheritDoc}
     *
     * Returns the specific hint for the search box for "Favourites" section.
     */
    @Override
    protected String getSearchHint() {
        return getString(R.string.search_fav_radio_stations_ellipsized);
    }

    /**
     * {@inheritDoc}
     *
     * Returns {@link Cursor} with the favorite stations matching the specified
     * query. The query parameter is actually the search term.
     */
    @Override
    protected Cursor queryCursor(String query) {
        // This is used for filtering, for favorite toggles and for undo, so the list only ever
        // shows favorites matching query.
        return stationDb.searchFavorites(query);
    }

    /**
     * {@inheritDoc}
     *
     * Creates the StationCursorAdapter with a Cursor over all favorites.
     */
    @Override
    protected void setupAdapter() {
        // Create a new instance of StationCursorAdapter and initialize it with
        // Cursor, which contains all favorites.
        cursorAdapter = new StationCursorAdapter(
                getContext(),
                stationDb.searchFavorites(""));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty view is looked up in the activity; it is this list screen's own empty_view
        // (fragment_stations_fragment), whose view is already attached here.
        listView.setEmptyView(getActivity().findViewById(R.id.empty_view));
    }
}
