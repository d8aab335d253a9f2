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
import android.support.design.widget.bn;
import android.support.design.widget.bp;
import android.support.design.widget.bq;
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

    private AdHolder playerUtils;

    private void playRadio(RadioInfo station) {
        // start service with station as payload and play action
        Intent intent = new Intent(g(), PlayerService.class);
        intent.setAction("org.soldenex.radio.us.PLAY_RADIO");
        // RadioInfo is also read back with getSerializableExtra, so it must stay Serializable.
        intent.putExtra("track", station);

        h().startService(intent);

        // update play count on server using volley
        final String url = "http://www.radioservice.example/RadioApps/update_radio_play_count.php?id=" + station.id;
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
        final AdHolder adHolder = playerUtils;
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
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_stations_fragment,
                container, false);

        // listView is assigned during view creation, and BaseSearchFragment.c later sets its
        // adapter.
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setFastScrollEnabled(true);

        return rootView;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);

        // Only results with request code 323 are handled, and the station arrives under the "item"
        // extra.
        if (requestCode == 323) {
            final RadioInfo item = (RadioInfo) data.getSerializableExtra("item");

            switch (resultCode) {
                case 0:
                    // play
                    playRadio(item);
                    break;

                case 1:
                    // share
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The shared text is the name and the stream URL on two lines, as in
                    // "Name\nURL".
                    intent.putExtra(Intent.EXTRA_TEXT, item.name + "\n" + item.streamUrl);
                    intent.setType("text/plain");
                    a(intent);
                    break;

                case 2:
                    // copy
                    try {
                        // Clipboard failures are only printed, and the toast appears only after
                        // the clip has been set.
                        final ClipboardManager clipboardManager = (ClipboardManager)h().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", item.streamUrl));
                        Toast.makeText(g(), R.string.radio_url_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 3:
                    // open the stream url
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.streamUrl));
                    a(intent);
                    break;
            }
        }
    }

    @Override
    public final void onStationClicked(RadioInfo station) {
        // AdHolder is created on the first click and reused for later plays.
        if (playerUtils == null) {
            playerUtils = new AdHolder(h());
        }
        playRadio(station);
    }

    @Override
    public final void onFavoriteToggled(RadioInfo station, boolean animate) {
        // swap the cursor and notify data set change so that the respective
        // favorite / non-favorite (blank) star is shown correctly
        cursorAdapter.swapCursor(queryCursor(searchView.getQuery().toString()));
        // Re-queries using the current search text so that the stars match the database under the
        // active filter.
        cursorAdapter.notifyDataSetChanged();

        if (animate) {
            if (snackbar == null || snackbar.a() == false) {
                // create snack bar with an empty message
                // (actual message is set below)
                snackbar = Snackbar.a(h().findViewById(R.id.rootLayout), "");

                snackbar.d.setBackgroundColor(android.support.v4.b.a_2.c(h(), R.color.colorPrimary));
                final TextView textView = (TextView) snackbar.d.findViewById(R.id.snackbar_text);
                textView.setTextColor(android.support.v4.b.a_2.c(g(),
                        R.color.backgroundColor));
            }

            // station.favorite holds the state before the toggle. True means the station was just
            // removed, so undo marks it favorite again.
            if (station.favorite) {
                // set the message and the undo action
                snackbar.b(R.string.removed_from_favs);
                // The value stored in e is read back below as the duration given to the manager.
                snackbar.e = 0;
                snackbar.a(new UndoRemoveListener(this, station));
            } else {
                // set the message and the undo action
                snackbar.b(R.string.added_to_favs);
                snackbar.e = 0;
                snackbar.a(new UndoAddListener(this, station));
            }

            if (!snackbar.a()) {
                // show the snack bar through the snack bar manager
                android.support.design.widget.h mSnackbar =
                        snackbar;
                bn snackbarManager = bn.a();
                int duration = mSnackbar.e;
                final bp mCallback = mSnackbar.f;

                // All manager fields are changed while holding snackbarManager.a. The duration is
                // written before the pending messages are removed and a(c) is called.
                synchronized (snackbarManager.a) {
                    if (snackbarManager.e(mCallback)) {
                        snackbarManager.c.b = duration;
                        snackbarManager.b.removeCallbacksAndMessages(snackbarManager.c);
                        snackbarManager.a(snackbarManager.c);
                    } else {
                        if (snackbarManager.f(mCallback)) {
                            snackbarManager.d.b = duration;
                        } else {
                            snackbarManager.d = new bq(duration, mCallback);
                        }

                        if (snackbarManager.c == null
                                || !snackbarManager.a(snackbarManager.c, 4)) {
                            snackbarManager.c = null;

                            snackbarManager.b();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onStationLongClicked(RadioInfo station) {
        // show the options dialog for the station
        final RadioInfoDialog dlg = RadioInfoDialog.newInstance(station);
        // Both fields are set before a(z, ...) is called.
        dlg.q = this;
        dlg.s = 1;
        dlg.a(z, "radio_options_dialog");
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        ((StationCursorAdapter) cursorAdapter).listener = this;
        // This replaces the genre-count provider set by the superclass, so filtering goes through
        // queryCursor.
        cursorAdapter.setFilterQueryProvider(new QueryCursorProvider(this));
    }
}
