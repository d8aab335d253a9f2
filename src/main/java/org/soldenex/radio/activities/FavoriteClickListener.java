/*
 * Writes the inverted favorite flag of the activity's current station to its station database. It
 * then notifies the fragment in the content container, but only when that fragment is a favorites
 * list.
 */
package org.soldenex.radio.activities;

import android.support.v4.app.Fragment;
import android.view.View;

import org.soldenex.radio.stations.BaseFavoritesFragment;
import org.soldenex.radio.us.R;

// Toggles the favorite flag of the current station and lets the shown list know.
final class FavoriteClickListener implements View.OnClickListener {

    final MainActivity activity;

    FavoriteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.stationDb.setFavorite(activity.currentStation.id, !activity.currentStation.favorite);
        Fragment fragmentById = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // Other fragments in the container get no notice of the change.
        if (fragmentById instanceof BaseFavoritesFragment)
            ((BaseFavoritesFragment) fragmentById).onFavoriteToggled(activity.currentStation, false);
    }
}
