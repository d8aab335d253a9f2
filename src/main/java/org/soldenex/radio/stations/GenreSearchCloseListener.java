/*
 * Handles the search view closing without acting on it; returning false leaves SearchView's own
 * close handling in place.
 */
package org.soldenex.radio.stations;

import android.support.v7.widget.SearchView;

final class GenreSearchCloseListener implements SearchView.OnCloseListener {
    final GenresFragment fragment;

    GenreSearchCloseListener(GenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
