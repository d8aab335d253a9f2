/*
 * Receives clicks that open the genres search view and does nothing with them.
 */
package org.soldenex.radio.stations;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final GenresFragment fragment;

    SearchClickListener(GenresFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
