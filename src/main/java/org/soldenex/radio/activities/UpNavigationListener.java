/*
 * Handles the toolbar's up arrow, which BackStackListener sets while a genre's stations are shown;
 * a tap pops the top fragment off the back stack.
 */
package org.soldenex.radio.activities;

import android.view.View;

final class UpNavigationListener implements View.OnClickListener
{
    final BackStackListener backStackListener;

    UpNavigationListener(final BackStackListener backStackListener) {
        this.backStackListener = backStackListener;
    }

    @Override
    public final void onClick(final View view) {
        this.backStackListener.activity.getSupportFragmentManager().popBackStack();
    }
}
