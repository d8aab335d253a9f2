package org.soldenex.radio.stations;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class QueryCursorProvider implements FilterQueryProvider {
    final BaseFavoritesFragment owner;

    QueryCursorProvider(BaseFavoritesFragment owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     *
     * Returns {@link Cursor} for the specified query. The query
     * parameter is actually the search term.
     */
    @Override
    public Cursor runQuery(CharSequence queryString) {
        // Runs on the filter's worker thread and passes the search term to the subclass query
        // unchanged.
        return owner.queryCursor(queryString.toString());
    }
}
