/*
 * Stores a downloaded radio list off the main thread and reports back through the loader's
 * callback. doInBackground first copies ad settings from the response into the default shared
 * preferences. It then turns each entry of the radios array into a RadioInfo and adds it to a
 * RadioDatabase, publishing progress as it goes. Any exception ends the work with a false result.
 * onProgressUpdate and onPostExecute pass progress and the outcome to the callback, and skip it
 * when it is null.
 */
package org.soldenex.radio.network;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;
import org.json.JSONArray;
import org.json.JSONObject;

final class RadioListTask extends AsyncTask<Void, Integer, Boolean> {
    final RadioListLoader loader;

    final JSONObject response;

    RadioListTask(RadioListLoader loader, JSONObject response) {
        this.loader = loader;
        this.response = response;
    }

    private Boolean storeRadios() {
        boolean success = false;

        try {
            final RadioDatabase stationDb = new RadioDatabase(loader.context);

            // A missing settings key makes getString, getBoolean or getInt throw. The catch below
            // turns that into a false result, which keeps the preferences committed so far and
            // stores no radios.
            final String bannerId = response.getString("banner_id");

            PreferenceManager.getDefaultSharedPreferences(loader.context).edit().putString("banner_id", bannerId).commit();

            final String nativeId = response.getString("native_id");

            PreferenceManager.getDefaultSharedPreferences(loader.context).edit().putString("native_id", nativeId).commit();

            final String interstitialId = response.getString("interstitial_id");

            PreferenceManager.getDefaultSharedPreferences(loader.context).edit().putString("interstitial_id", interstitialId).commit();

            final boolean bannerEnabled = response.getBoolean("banner_enable");

            PreferenceManager.getDefaultSharedPreferences(loader.context).edit().putBoolean("banner_enable", bannerEnabled).commit();

            final boolean nativeEnabled = response.getBoolean("native_enable");

            PreferenceManager.getDefaultSharedPreferences(loader.context).edit().putBoolean("interstitial_enable", nativeEnabled).commit();

            final int interstitialInterval = response.getInt("interstitial_interval");

            PreferenceManager.getDefaultSharedPreferences(loader.context).edit().putInt("interstitial_interval", interstitialInterval).commit();

            final JSONArray radios = response.getJSONArray("radios");
            // Each entry becomes one RadioInfo added to the database, and i*100/length is
            // published after it. With 4 radios that gives 0, 25, 50 and 75, so this loop never
            // publishes 100.
            for (int i = 0; i < radios.length(); i++) {
                final JSONObject radio = radios.getJSONObject(i);

                final RadioInfo station = new RadioInfo();

                if (radio.has("id")) {
                    station.id = radio.getString("id");
                }

                if (radio.has("name")) {
                    station.title = radio.getString("name");
                }

                if (radio.has("genre")) {
                    station.genre = radio.getString("genre");

                    // A genre key that is present but blank or only whitespace becomes Generic,
                    // while a missing genre key leaves the field as constructed.
                    if (station.genre == null || station.genre.trim().length() == 0) {
                        station.genre = "Generic";
                    }
                }

                if (radio.has("stream_url")) {
                    station.streamUrl = radio.getString("stream_url");
                }

                // Unlike the other fields, logo_url is read with optString, so a missing key gives
                // an empty string instead of leaving the field untouched.
                station.logoUrl = radio.optString("logo_url");

                if (radio.has("play_count")) {
                    station.playCount = radio.getInt("play_count");
                }

                if (radio.has("favorite_avg")) {
                    station.favAvg = radio.getInt("favorite_avg");
                }

                if (radio.has("country_code")) {
                    station.countryCode = radio.getString("country_code");
                }
                stationDb.addRadio(station);

                // calculate and publish progress
                publishProgress(i * 100 / radios.length());
            }

            // This is reached only after every entry was added, so a failure partway keeps the
            // earlier radios in the database and still reports failure.
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return success;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // This runs on a worker thread, while onProgressUpdate and onPostExecute run on the main
        // thread, where calling the callback is done.
        return storeRadios();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (loader.callback != null) {
            // storeRadios always returns a non-null Boolean, so unboxing here cannot fail.
            if (result) {
                loader.callback.onSuccess();
            } else {
                loader.callback.onFailure();
            }
        }
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        if (loader.callback != null) {
            loader.callback.onProgress(values[0]);
        }
    }
}
