/*
 * Click listener that ignores every click; it stores its owning fragment but never reads it.
 */
package org.soldenex.radio.stations;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final BaseSearchFragment owner;

    NoOpClickListener(BaseSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
