/*
 * Start-up screen that makes sure the local station database has rows before it opens
 * MainActivity. With an empty database it asks RadioListLoader to fetch the station list and shows
 * its progress. Success and failure both lead to proceedOrShowError. That method counts the rows
 * again and then either opens MainActivity and finishes, or shows a dialog to retry or close the
 * app.
 */
package org.soldenex.radio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mopub.mobileads.MoPubConversionTracker;

import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.network.RadioListCallback;
import org.soldenex.radio.network.RadioListLoader;
import org.soldenex.radio.us.R;

public class SplashScreenActivity extends AppCompatActivity implements
        RadioListCallback {

    RadioListLoader configLoader;

    private ProgressBar progressBar;

    private TextView progressText;

    @Override
    public final void onSuccess() {
        proceedOrShowError();
    }

    @Override
    public final void onProgress(int percentage) {
        progressBar.setProgress(percentage);
        // Integer addition runs before the string join, so the label reads one above the bar
        // value: 49 shows "50%".
        progressText.setText(percentage + 1 + "%");
    }

    @Override
    public final void onFailure() {
        proceedOrShowError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MoPubConversionTracker tracker = new MoPubConversionTracker();
        // Reports an app open to MoPub's conversion tracking each time the splash screen is
        // created.
        tracker.reportAppOpen(this);

        setContentView(R.layout.activity_splash_screen);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar_splash);
        progressText = (TextView) findViewById(R.id.tv_splash_progress);

        RadioDatabase stationDb = new RadioDatabase(this);
        int size = stationDb.getAllRadios().size();

        // A database that already holds stations skips the download and moves on at once.
        if (size == 0) {
            configLoader = new RadioListLoader(this, this);
            configLoader.loadRadios();
        } else {
            proceedOrShowError();
        }
    }

    /**
     * The decision rests on the stored row count, not on which callback fired. A failed load that
     * still left stations stored goes on to MainActivity, and a success that stored none shows the
     * dialog.
     */
    private void proceedOrShowError() {

        RadioDatabase stationDb = new RadioDatabase(this);
        int size = stationDb.getAllRadios().size();

        if (size == 0) {

            // non-cancelable dialog offering to retry or to close the app
            AlertDialog.Builder adAlert = new AlertDialog.Builder(this, R.style.MyDialogTheme);

            adAlert.setCancelable(false);
            adAlert.setTitle(R.string.network_problem_dialog_title);
            adAlert.setMessage(R.string.unable_to_load_config);
            RetryClickListener retryListener = new RetryClickListener(this);
            adAlert.setPositiveButton(R.string.retry, retryListener);
            FinishClickListener exitListener = new FinishClickListener(this);
            adAlert.setNegativeButton(R.string.close_app, exitListener);
            adAlert.create().show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the splash screen from the task, so Back from MainActivity does
            // not return here.
            finish();
        }
    }
}
