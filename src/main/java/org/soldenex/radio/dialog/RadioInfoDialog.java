/*
 * Shows a dialog titled with a station's name that lists play, share, copy URL and open in
 * browser. The station travels in the fragment arguments, and RadioActionAdapter builds the rows.
 */
package org.soldenex.radio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;

public final class RadioInfoDialog extends DialogFragment {

    /**
     * These values match the adapter's row positions. ACTION_CANCEL, at 4, has no row.
     */
    public static int ACTION_PLAY = 0;
    public static int ACTION_SHARE = 1;
    public static int ACTION_COPY_URL = 2;
    public static int ACTION_OPEN_IN_BROWSER = 3;
    public static int ACTION_CANCEL = 4;

    public static RadioInfoDialog newInstance(RadioInfo radioInfo) {
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated, so onCreateDialog can always read the
        // station back under "radio_info".
        args.putSerializable("radio_info", radioInfo);
        RadioInfoDialog actionDialog = new RadioInfoDialog();
        actionDialog.setArguments(args);
        return actionDialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // This needs the arguments from newInstance. A fragment created without them has null
        // arguments, and this line throws.
        RadioInfo item = (RadioInfo) getArguments().getSerializable("radio_info");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        String[] actionArray = new String[]{
                getString(R.string.action_play),
                getString(R.string.action_share),
                getString(R.string.action_copy_url),
                getString(R.string.action_open_in_browser),
        };

        builder.setTitle(item.title);
        // The same array is passed as both items and actions, so the labels and the row count
        // agree.
        builder.setAdapter(new RadioActionAdapter(this, getContext(), actionArray, actionArray, item), new ActionDialogClickListener(this, item));
        NoOpDialogClickListener noOpListener = new NoOpDialogClickListener(this);
        // Replaces the adapter's click listener; the list still shows the adapter's rows.
        builder.setItems(actionArray, noOpListener);
        return builder.create();
    }
}
