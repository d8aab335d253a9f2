package org.soldenex.radio.network;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.mopub.volley.toolbox.JsonObjectRequest;
import com.mopub.volley.toolbox.Volley;

import org.soldenex.radio.AppController;

/**
 * The class which loads the initial set of radios that are available in the
 * US.
 */
public final class RadioListLoader {
    /**
     * The {@link Context} used for various purpose.
     */
    Context context;

    /**
     * The callback object that would be invoked when the radio stations load
     * operation is completed.
     */
    RadioListCallback callback;

    /**
     * Instantiates a new {@code RadioListLoader} with the specified
     * {@link Context} and {@link RadioListCallback}.
     *
     * @param context  the context used for various purposes.
     * @param callback the callback object that would be used to notify the
     *                 result of the radio station loading.
     */
    public RadioListLoader(final Context context,
                           final RadioListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads all the available radio stations from a remote location.
     */
    public void loadRadios() {
        // The country code is fixed, so the query always ends in "country_code=US".
        final String url = serviceUrl(context, String.format(
                "https://www.radioservice.example/RadioApps/get_radios.php?country_code=%s", "US"));

        // Both listeners keep this loader so they can reach its callback, which may be null.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new RadioListResponseListener(this),
                new RadioListErrorListener(this)
        );

        // The shared queue is reached only when context is an Activity whose application is an
        // AppController. Any other context throws, for example a ClassCastException, and the
        // request then goes to a newly created queue instead.
        try {
            ((AppController)((Activity)context).getApplication()).getRequestQueue().add(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();

            // fall back to a new request queue
            Volley.newRequestQueue(context).add(jsonObjectRequest);
        }
    }

    /**
     * Returns the url with its scheme and host replaced by the "radio_service_url" default
     * preference (for example http://127.0.0.1:8080) when that is set, else the url unchanged.
     */
    public static String serviceUrl(final Context context, final String url) {
        final String base = PreferenceManager.getDefaultSharedPreferences(context).getString("radio_service_url", null);
        return base == null ? url : base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
