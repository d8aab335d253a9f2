package org.soldenex.radio.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.soldenex.radio.stations.GenreStationsFragment;
import org.soldenex.radio.us.R;

/**
 * While GenreStationsFragment is on top, the drawer icon gives way to an up arrow. Any other top
 * fragment restores the drawer icon.
 */
final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final MainActivity activity;

    BackStackListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        // Checked on every back stack change, including pops, so leaving the genre list restores
        // the drawer.
        final Fragment top = this.activity.b_().findFragmentById(R.id.flContent);
        if (top instanceof GenreStationsFragment) {
            this.activity.drawerToggle.setDrawerIndicatorEnabled(false);
            this.activity.d().a().a(true);
            this.activity.d().a().b(true);
            this.activity.drawerToggle.f = new UpNavigationListener(this);
        } else {
            this.activity.d().a().a(false);
            this.activity.d().a().b(false);
            this.activity.drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }
}
