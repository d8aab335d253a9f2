package org.soldenex.radio.dialog;

import android.content.DialogInterface;

/**
 * Set as the items click listener in onCreateDialog; it ignores every click.
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private final RadioInfoDialog dialog;

    NoOpDialogClickListener(RadioInfoDialog actionDialog) {
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
    }
}
