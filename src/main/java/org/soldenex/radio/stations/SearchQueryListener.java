package org.soldenex.radio.stations;

import android.support.v7.widget.SearchView;

import org.soldenex.radio.adapter.StationCursorAdapter;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final BaseSearchFragment owner;

    SearchQueryListener(BaseSearchFragment owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * This method is called as the user types text on the search bar.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs asynchronously, so the stored searchQuery is updated before the new
        // cursor arrives.
        owner.cursorAdapter.getFilter().filter(newText);
        // a StationCursorAdapter also keeps the search query, so refresh it
        // after updating the query
        if (owner.cursorAdapter instanceof StationCursorAdapter) {
            ((StationCursorAdapter) owner.cursorAdapter).searchQuery = newText;
            owner.cursorAdapter.notifyDataSetChanged();
        }

        // Returning false lets SearchView also apply its default handling.
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * <p>
     * This method is called as user clicks the search action on keyboard.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.cursorAdapter.getFilter().filter(query);
        // a StationCursorAdapter also keeps the search query, so refresh it
        // after updating the query
        if (owner.cursorAdapter instanceof StationCursorAdapter) {
            ((StationCursorAdapter) owner.cursorAdapter).searchQuery = query;
            owner.cursorAdapter.notifyDataSetChanged();
        }

        // Returning false lets SearchView run its default submit action after filtering.
        return false;
    }
}
