/*
 * Keeps the toolbar's navigation button in step with the fragment in flContent. On each back stack
 * change it checks the top fragment. A GenreStationsFragment gets an up arrow that pops the stack;
 * any other fragment gets the drawer icon back.
 */
package org.soldenex.radio.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.soldenex.radio.stations.GenreStationsFragment;
import org.soldenex.radio.us.R;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final MainActivity activity;

    BackStackListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        final Fragment top = this.activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (top instanceof GenreStationsFragment) {
            // The drawer indicator is switched off first, since the toggle only routes taps to the
            // custom navigation click listener while its indicator is disabled.
            this.activity.drawerToggle.setDrawerIndicatorEnabled(false);
            this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.activity.getSupportActionBar().setHomeButtonEnabled(true);
            this.activity.drawerToggle.setToolbarNavigationClickListener(new UpNavigationListener(this));
        } else {
            this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.activity.getSupportActionBar().setHomeButtonEnabled(false);
            this.activity.drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }
}
