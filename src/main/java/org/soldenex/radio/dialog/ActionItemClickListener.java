package org.soldenex.radio.dialog;

import android.content.Intent;
import android.view.View;

/**
 * Every row, not only position 0, is forwarded with code 323 and the station under "item", then
 * the dialog is dismissed.
 */
final class ActionItemClickListener implements View.OnClickListener {
    private final RadioActionAdapter adapter;
    private final int position;

    ActionItemClickListener(RadioActionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("item", adapter.radio);
        adapter.dialog.getTargetFragment().onActivityResult(323, position, intent);
        adapter.dialog.dismiss();
    }
}
