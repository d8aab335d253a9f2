/*
 * Application subclass that stores itself as a static singleton in onCreate. It lazily builds one
 * Volley request queue for the process and holds the shared image loader. It also schedules the
 * next station update each time the process starts.
 */
package org.soldenex.radio;

import android.app.Application;

import com.mopub.volley.RequestQueue;
import com.mopub.volley.toolbox.ImageLoader;
import com.mopub.volley.toolbox.Volley;

import org.soldenex.radio.gcm_newsystem.UpdateRadiosGCMTaskService;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    public RequestQueue mRequestQueue;
    public ImageLoader imageLoader;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public final RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created on the first call. StationCursorAdapter calls this before reading
            // mRequestQueue directly, so the field is set by the time the image loader is built.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until onCreate has run.
        mInstance = this;
        UpdateRadiosGCMTaskService.scheduleNextUpdate(getApplicationContext());
    }

}
