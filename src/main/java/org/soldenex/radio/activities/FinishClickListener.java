/*
 * Dialog button handler that closes the splash screen by finishing its activity, whatever button
 * index is passed.
 */
package org.soldenex.radio.activities;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

    final SplashScreenActivity activity;

    FinishClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
