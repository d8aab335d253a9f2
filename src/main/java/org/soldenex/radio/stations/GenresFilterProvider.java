/*
 * Supplies a cursor for each filter pass by turning the constraint into a string and calling
 * queryGenres on the genres fragment; CursorAdapter runs this off the UI thread.
 */
package org.soldenex.radio.stations;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class GenresFilterProvider implements FilterQueryProvider {
    final GenresFragment fragment;

    GenresFilterProvider(GenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Cursor runQuery(CharSequence charSequence) {
        return fragment.queryGenres(charSequence.toString());
    }
}
