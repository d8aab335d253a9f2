/*
 * Filters the genre list again on every change or submit of the search text and stores that text
 * in the adapter for bolding. The filter runs in the background and publishes on the UI thread
 * afterwards, so the stored query is already set when rows redraw. Returning false keeps
 * SearchView's default handling.
 */
package org.soldenex.radio.stations;

import android.support.v7.widget.SearchView;

final class GenreSearchQueryListener implements SearchView.OnQueryTextListener {
    final GenresFragment fragment;

    GenreSearchQueryListener(GenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        fragment.cursorAdapter.getFilter().filter(query);
        ((GenreAdapter) fragment.cursorAdapter).query = query;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.cursorAdapter.getFilter().filter(query);
        ((GenreAdapter) fragment.cursorAdapter).query = query;
        return false;
    }
}
