package org.soldenex.radio.stations;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.volley.Request;
import com.mopub.volley.toolbox.JsonObjectRequest;

import org.soldenex.radio.AppController;
import org.soldenex.radio.adapter.StationActionListener;
import org.soldenex.radio.adapter.StationCursorAdapter;
import org.soldenex.radio.aud_lib.PlayerService;
import org.soldenex.radio.dialog.RadioInfoDialog;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.network.PrintingErrorListener;
import org.soldenex.radio.network.RadioListLoader;
import org.soldenex.radio.network.SilentSuccessListener;
import org.soldenex.radio.us.R;
import org.soldenex.radio.utils.AdHolder;
import org.soldenex.radio.utils.InterstitialListener;
import org.soldenex.radio.utils.InterstitialSettings;

/**
 * Station list with play, share, copy and open actions, favorite undo through a snackbar, and a
 * search bound to queryCursor.
 */
public abstract class BaseFavoritesFragment extends BaseSearchFragment implements StationActionListener {
    private Snackbar snackbar;

    private AdHolder adHolder;

    private void playRadio(RadioInfo station) {
        // start service with station as payload and play action
        Intent intent = new Intent(getContext(), PlayerService.class);
        intent.setAction("org.soldenex.radio.us.PLAY_RADIO");
        // RadioInfo is also read back with getSerializableExtra, so it must stay Serializable.
        intent.putExtra("track", station);

        getActivity().startService(intent);

        // update play count on server using volley
        final String url = RadioListLoader.serviceUrl(getContext(),
                "http://www.radioservice.example/RadioApps/update_radio_play_count.php?id=" + station.id);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new SilentSuccessListener(),
                new PrintingErrorListener()
        );

        // Uses the AppController singleton queue, unlike RadioListLoader, which reaches it through
        // the Activity.
        AppController.getInstance().getRequestQueue().add(jsonObjectRequest);

        // show an interstitial once the configured interval since the last play has passed
        // A value of -1 disables interstitials. Otherwise an ad loads once the time since
        // "last_play_timestamp" reaches the interval; for example, a last play at 1,000,000 ms
        // with an interval of 600,000 loads from 1,600,000. With no stored timestamp the default
        // is 0, so the first play qualifies.
        if (InterstitialSettings.getInterstitialInterval(adHolder.activity) != -1
                && System.currentTimeMillis()
                - PreferenceManager.getDefaultSharedPreferences(adHolder.activity).getLong("last_play_timestamp", 0L)
                >= InterstitialSettings.getInterstitialInterval(adHolder.activity)) {
            final MoPubInterstitial interstitial = new MoPubInterstitial(adHolder.activity,
                    PreferenceManager.getDefaultSharedPreferences(adHolder.activity).getString("interstitial_id", ""));
            interstitial.setInterstitialAdListener(new InterstitialListener(adHolder));
            interstitial.load();
        }
    }

    /**
     * Returns Cursor for the specified query string. The query pattern is used
     * to find matching stations.
     *
     * @param query query pattern to use to find stations
     * @return a {@link Cursor}
     */
    protected abstract Cursor queryCursor(String query);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stations_fragment,
                container, false);

        // listView is assigned during view creation, and BaseSearchFragment.onActivityCreated later
        // sets its adapter.
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setFastScrollEnabled(true);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 323 are handled, and the station arrives under the "item"
        // extra.
        if (requestCode == 323) {
            final RadioInfo item = (RadioInfo) data.getSerializableExtra("item");

            switch (resultCode) {
                case 0:
                    // play
                    onStationClicked(item);
                    break;

                case 1:
                    // share
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The shared text is the name and the stream URL on two lines, as in
                    // "Name\nURL".
                    intent.putExtra(Intent.EXTRA_TEXT, item.title + "\n" + item.streamUrl);
                    intent.setType("text/plain");
                    startActivity(intent);
                    break;

                case 2:
                    // copy
                    try {
                        // Clipboard failures are only printed, and the toast appears only after
                        // the clip has been set.
                        final ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", item.streamUrl));
                        Toast.makeText(getContext(), R.string.radio_url_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 3:
                    // open the stream url
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.streamUrl));
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public final void onStationClicked(RadioInfo station) {
        // AdHolder is created on the first click and reused for later plays.
        if (adHolder == null) {
            adHolder = new AdHolder(getActivity());
        }
        playRadio(station);
    }

    @Override
    public final void onFavoriteToggled(RadioInfo station, boolean animate) {
        // change the cursor (closing the old one) and notify data set change so that the
        // respective favorite / non-favorite (blank) star is shown correctly
        cursorAdapter.changeCursor(queryCursor(searchView.getQuery().toString()));
        // Re-queries using the current search text so that the stars match the database under the
        // active filter.
        cursorAdapter.notifyDataSetChanged();

        if (animate) {
            if (snackbar == null || snackbar.isShownOrQueued() == false) {
                // create snack bar with an empty message
                // (actual message is set below)
                snackbar = Snackbar.make(getActivity().findViewById(R.id.rootLayout), "",
                        Snackbar.LENGTH_LONG);

                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                final TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.backgroundColor));
            }

            // station.favorite holds the state before the toggle. True means the station was just
            // removed, so undo marks it favorite again.
            if (station.favorite) {
                // set the message and the undo action
                snackbar.setText(R.string.removed_from_favs);
                snackbar.setDuration(Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.undo, new UndoRemoveListener(this, station));
            } else {
                // set the message and the undo action
                snackbar.setText(R.string.added_to_favs);
                snackbar.setDuration(Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.undo, new UndoAddListener(this, station));
            }

            if (!snackbar.isShownOrQueued()) {
                // show the snack bar through the snack bar manager
                snackbar.show();
            }
        }
    }

    @Override
    public final void onStationLongClicked(RadioInfo station) {
        // show the options dialog for the station
        final RadioInfoDialog dlg = RadioInfoDialog.newInstance(station);
        // The target is set before the dialog is shown.
        dlg.setTargetFragment(this, 1);
        dlg.show(getFragmentManager(), "radio_options_dialog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((StationCursorAdapter) cursorAdapter).listener = this;
        // This replaces the genre-count provider set by the superclass, so filtering goes through
        // queryCursor.
        cursorAdapter.setFilterQueryProvider(new QueryCursorProvider(this));
    }
}
