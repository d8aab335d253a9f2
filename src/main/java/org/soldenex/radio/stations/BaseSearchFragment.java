package org.soldenex.radio.stations;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.as;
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

public abstract class BaseSearchFragment extends android.support.v4.app.l {
    protected android.support.v4.widget.j cursorAdapter;

    protected MoPubAdAdapter adAdapter;

    protected RadioDatabase stationDb;

    protected SearchView searchView;

    protected ListView listView;

    protected abstract String getSearchHint();

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // L is set to true before A.d() runs, so the body executes at most once per instance.
        if (!this.L) {
            this.L = true;
            if (A != null && t && !H) {
                A.d();
            }
        }
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        // searchView is assigned only here, so the listeners and undo actions that read it need
        // the menu created first.
        searchView = (SearchView) as.a(menu.findItem(R.id.action_search));
        searchView.setQueryHint(getSearchHint());

        final EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);

        // The typed text uses backgroundColor so it stays readable on the toolbar.
        editText.setTextColor(i().getColor(R.color.backgroundColor));

        searchView.setOnSearchClickListener(new NoOpClickListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    protected abstract void setupAdapter();

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // stationDb must exist before setupAdapter, because subclasses query it there.
        stationDb = new RadioDatabase(g());

        setupAdapter();
        // This is set after setupAdapter so that cursorAdapter is non-null. Subclasses may replace
        // it after calling super.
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

        // The ad adapter wraps cursorAdapter and places ads where the server positioning says.
        // listView must already be assigned, or setAdapter throws.
        adAdapter = new MoPubAdAdapter(h(), cursorAdapter, adPositioning);
        adAdapter.registerAdRenderer(adRenderer);
        listView.setAdapter(adAdapter);
    }

    @Override
    public final void p() {
        super.p();

        final RequestParameters requestParams =
                new RequestParameters.Builder().build();

        // Ads load only when "interstitial_enable" is true, and it defaults to false until
        // RadioListTask has stored it.
        if (adAdapter != null
                && PreferenceManager.getDefaultSharedPreferences(g())
                .getBoolean("interstitial_enable", false)) {
            adAdapter.loadAds(PreferenceManager.getDefaultSharedPreferences(g())
                    .getString("native_id", ""), requestParams);
        }
    }

    @Override
    public final void q() {
        // adAdapter is assigned only in c, so this relies on c having run.
        adAdapter.destroy();
        super.q();
    }
}
