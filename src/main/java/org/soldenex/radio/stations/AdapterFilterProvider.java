package org.soldenex.radio.stations;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class AdapterFilterProvider implements FilterQueryProvider {
    final BaseSearchFragment owner;

    AdapterFilterProvider(BaseSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public Cursor runQuery(final CharSequence constraint) {
        // Each filter returns the genre counts for the typed term.
        return owner.stationDb.getGenreCounts(constraint.toString());
    }
}
