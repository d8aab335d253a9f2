/*
 * Dialog button handler that asks the splash screen's config loader to load the radios again,
 * whatever button was pressed.
 */
package org.soldenex.radio.activities;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final SplashScreenActivity activity;

    RetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.configLoader.loadRadios();
    }
}
