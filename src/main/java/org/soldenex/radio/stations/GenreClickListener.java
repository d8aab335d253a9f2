package org.soldenex.radio.stations;

import android.view.View;

import org.soldenex.radio.us.R;

final class GenreClickListener implements View.OnClickListener {
    final GenreAdapter adapter;
    final String genre;

    GenreClickListener(GenreAdapter adapter, String genre) {
        this.adapter = adapter;
        this.genre = genre;
    }

    @Override
    public void onClick(View view) {
        // Builds a stations screen for the genre this row was bound with and passes it to the
        // owning fragment's fragment manager.
        final GenreStationsFragment fragment = GenreStationsFragment.newInstance(genre);
        adapter.fragment.getFragmentManager().beginTransaction()
                .replace(R.id.flContent, fragment).addToBackStack(null).commit();

    }
}
