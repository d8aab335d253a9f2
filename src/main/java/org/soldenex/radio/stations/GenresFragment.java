/*
 * Shows genres with their station counts and filters them from the action bar search. setupAdapter
 * fills a GenreAdapter from the cursor returned for an empty query. Later searches go from
 * GenreSearchQueryListener through the adapter's filter to GenresFilterProvider, which calls
 * queryGenres again. onCreateOptionsMenu attaches the search listeners, and onActivityCreated
 * installs the filter provider.
 */
package org.soldenex.radio.stations;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.soldenex.radio.us.R;

public class GenresFragment extends BaseSearchFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_stations_fragment,
                        container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    protected void setupAdapter() {
        cursorAdapter = new GenreAdapter(this, getContext(), queryGenres(""));
    }

    /**
     * Used for both the first cursor and every filter pass, so it must be callable from a
     * background thread.
     */
    protected Cursor queryGenres(final String query) {
        return stationDb.getGenreCounts(query);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getSearchHint());
        // The text field is found by the support SearchView's own id so that its text colour can
        // be set.
        EditText editText = ((EditText) searchView.findViewById(R.id.search_src_text));
        editText.setTextColor(getResources().getColor(R.color.backgroundColor));
        searchView.setOnSearchClickListener(new SearchClickListener(this));
        searchView.setOnCloseListener(new GenreSearchCloseListener(this));
        searchView.setOnQueryTextListener(new GenreSearchQueryListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cursorAdapter must already exist at this point. Without a provider, CursorAdapter
        // filtering returns the current cursor, so searches would leave the list unchanged.
        cursorAdapter.setFilterQueryProvider(new GenresFilterProvider(this));
    }


    @Override
    protected String getSearchHint() {
        return getString(R.string.search_radio_genres_ellipsized);
    }

}
