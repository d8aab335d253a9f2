package org.soldenex.radio.stations;

import android.support.v7.widget.SearchView;

/**
 * Does not clear the list filter on close; it only lets SearchView close.
 */
final class SearchCloseListener implements SearchView.OnCloseListener {
    final BaseSearchFragment owner;

    SearchCloseListener(BaseSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClose() {
        // returns false so that the default close action is performed
        return false;
    }
}
