package org.soldenex.radio.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import org.soldenex.radio.model.RadioInfo;

/**
 * Forwards only position 0, with code 323 and the station under "item". Other positions, or a null
 * target fragment, do nothing.
 */
final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    private final RadioInfoDialog dialog;
    private final RadioInfo radio;

    ActionDialogClickListener(RadioInfoDialog dialog, RadioInfo item) {
        this.dialog = dialog;
        this.radio = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("item", radio);
            switch (which) {
                case 0:
                    this.dialog.getTargetFragment().onActivityResult(323, which, intent);
                    break;
            }
        }
    }
}
