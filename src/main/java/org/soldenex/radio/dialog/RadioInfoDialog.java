package org.soldenex.radio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.k;
import android.support.v7.app.ab;

import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;

/**
 * Shows the actions for one station. The station is put into a Bundle under "radio_info" and read
 * back under the same key, so the two must match.
 */
public final class RadioInfoDialog extends k {

    /**
     * Values equal the row positions in actionArray and the adapter's icon switch. ACTION_CANCEL
     * has no row.
     */
    public static int ACTION_PLAY = 0;
    public static int ACTION_SHARE = 1;
    public static int ACTION_COPY_URL = 2;
    public static int ACTION_OPEN_IN_BROWSER = 3;
    public static int ACTION_CANCEL = 4;

    public static RadioInfoDialog newInstance(RadioInfo radioInfo) {
        Bundle args = new Bundle();
        args.putSerializable("radio_info", radioInfo);
        RadioInfoDialog actionDialog = new RadioInfoDialog();
        actionDialog.e(args);
        return actionDialog;
    }

    @Override
    public final Dialog b() {
        // item must not be null: its title is read right below.
        RadioInfo item = (RadioInfo) p.getSerializable("radio_info");
        ab builder = new ab(h(), R.style.MyDialogTheme);
        // This order fixes the position each click reports; keep it in step with the ACTION_
        // constants.
        String[] actionArray = new String[]{
                a(R.string.action_play),
                a(R.string.action_share),
                a(R.string.action_copy_url),
                a(R.string.action_open_in_browser),
        };

        builder.a(item.title);
        builder.a(new RadioActionAdapter(this, g(), actionArray, actionArray, item), new ActionDialogClickListener(this, item));
        NoOpDialogClickListener noOpListener = new NoOpDialogClickListener(this);
        // items and their click listener are set directly on the builder's params
        builder.a.s = actionArray;
        builder.a.u = noOpListener;
        return builder.a();
    }
}
