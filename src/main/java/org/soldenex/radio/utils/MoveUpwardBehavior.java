package org.soldenex.radio.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.ae;
import android.support.v4.view.bo;
import android.util.AttributeSet;
import android.view.View;

public class MoveUpwardBehavior extends ae {

    public MoveUpwardBehavior() {
    }

    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean a_(View dependency) {
        // Only Snackbar layouts trigger the position update.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    // Moves the child up so it stays above the Snackbar
    @Override
    public boolean b(CoordinatorLayout parent, View child, View dependency) {
        // Math.min caps the offset at 0, so the child can only move upward, never below its
        // resting place.
        float translationY = Math.min(0.0F, bo.o(dependency) - dependency.getHeight());
        bo.b(child, translationY);
        return true;
    }

    @Override
    public void d(View dependency) {
        bo.s(dependency).c(0.0F).b();
    }
}
