/*
 * Keeps a view inside a CoordinatorLayout clear of a Snackbar. Only Snackbar layouts count as
 * dependencies. The view is lifted by the part of the snackbar that is visible and animated back
 * to zero when the snackbar goes.
 */
package org.soldenex.radio.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {
    }

    /**
     * This constructor signature lets a layout name the behavior in its layout_behavior attribute.
     */
    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    // Moves the child up so it stays above the Snackbar
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The snackbar's translation minus its height, capped at 0 so the view never moves down:
        // with a height of 120, fully shown gives -120 and translation 60 gives -60.
        float translationY = Math.min(0.0F, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
        ViewCompat.setTranslationY(child, translationY);
        return true;
    }

    // Moves the child back down once the Snackbar is gone
    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        ViewCompat.animate(child).translationY(0.0F).start();
    }
}
