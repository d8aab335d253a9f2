/*
 * Callbacks that the station list adapter's row listeners invoke for a tap, a long press and a
 * favorite toggle.
 */
package org.soldenex.radio.adapter;

import org.soldenex.radio.model.RadioInfo;

public interface StationActionListener {

    void onStationClicked(RadioInfo station);

    void onFavoriteToggled(RadioInfo station, boolean isFavorite);

    void onStationLongClicked(RadioInfo station);
}
