/*
 * Base fragment for a searchable station list backed by a RadioDatabase cursor, with native ads
 * placed inside the list. onCreate requests an options menu, and its search view sends typed text
 * to the cursor adapter's filter through SearchQueryListener. onActivityCreated opens the database
 * and has the subclass build cursorAdapter in setupAdapter. It then wraps that adapter in a
 * MoPubAdAdapter set on listView, which the subclass must already have assigned. onResume loads
 * ads, onPause destroys the ad adapter, and onDestroyView closes the cursor and the database.
 */
package org.soldenex.radio.stations;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.EditText;
import android.widget.ListView;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.us.R;

public abstract class BaseSearchFragment extends android.support.v4.app.Fragment {
    /**
     * Assigned only by the subclass in setupAdapter, and it stays null until onActivityCreated
     * runs.
     */
    protected android.support.v4.widget.CursorAdapter cursorAdapter;

    protected MoPubAdAdapter adAdapter;

    protected RadioDatabase stationDb;

    protected SearchView searchView;

    protected ListView listView;

    protected abstract String getSearchHint();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and searchView would stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // searchView is set only here, and the favorites undo and refresh code later reads its
        // current query.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getSearchHint());

        final EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);

        editText.setTextColor(getResources().getColor(R.color.backgroundColor));

        searchView.setOnSearchClickListener(new NoOpClickListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    protected abstract void setupAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        stationDb = new RadioDatabase(getContext());

        setupAdapter();
        // setupAdapter must assign cursorAdapter before this line runs. BaseFavoritesFragment
        // replaces this provider with its own after calling super.
        cursorAdapter.setFilterQueryProvider(new AdapterFilterProvider(this));

        // native ads are placed inside the list using server positioning
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_layout)
                .iconImageId(R.id.native_ad_icon)
                .titleId(R.id.native_ad_title)
                .callToActionId(R.id.native_ad_cta)
                .privacyInformationIconImageId(R.id.native_ad_daa_icon_image)
                .build();
        final MoPubStaticNativeAdRenderer adRenderer =
                new MoPubStaticNativeAdRenderer(viewBinder);

        final MoPubNativeAdPositioning.MoPubServerPositioning adPositioning =
                MoPubNativeAdPositioning.serverPositioning();

        // The ad adapter wraps cursorAdapter, so later cursor changes on cursorAdapter show
        // through the same list.
        adAdapter = new MoPubAdAdapter(getActivity(), cursorAdapter, adPositioning);
        adAdapter.registerAdRenderer(adRenderer);
        listView.setAdapter(adAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final RequestParameters requestParams =
                new RequestParameters.Builder().build();

        // Ads load only when adAdapter exists and the interstitial_enable preference is true. The
        // ad unit id comes from native_id, with an empty string as default.
        if (adAdapter != null
                && PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("interstitial_enable", false)) {
            adAdapter.loadAds(PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("native_id", ""), requestParams);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes what onActivityCreated opened for this view: the adapter's cursor and the database.
        cursorAdapter.changeCursor(null);
        stationDb.close();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // adAdapter is assigned only in onActivityCreated, so this relies on it having run.
        adAdapter.destroy();
        super.onPause();
    }
}
