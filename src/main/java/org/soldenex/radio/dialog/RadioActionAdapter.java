/*
 * Supplies the rows of the station action dialog, each showing a label from actions and an icon
 * chosen by position. Each row's root view has its own click handler, an ActionItemClickListener
 * built with the adapter and the row position.
 */
package org.soldenex.radio.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;

final class RadioActionAdapter extends ArrayAdapter {

    final String[] actions;
    final RadioInfo radio;
    final RadioInfoDialog dialog;

    RadioActionAdapter(RadioInfoDialog dialog, Context context, String[] items, String[] actions, RadioInfo radioInfo) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.dialog = dialog;
        this.actions = actions;
        this.radio = radioInfo;
    }

    @Override
    public int getCount() {
        // The row count comes from actions, not from the items given to super. Any index below it
        // must be valid in actions.
        return actions.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        LayoutInflater inflater = (LayoutInflater) dialog.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.dialog_list_item, parent, false);
        ViewGroup vgRoot = (ViewGroup) rowView.findViewById(R.id.root_dialog_list_item_layout);
        TextView tvTitle = (TextView) rowView.findViewById(R.id.tvDialogListItem);
        ImageView imvLogo = (ImageView) rowView.findViewById(R.id.imvDialogListItem);
        tvTitle.setText(actions[position]);
        // Positions 0 to 3 get icons in the order of RadioInfoDialog's ACTION_ values. Any later
        // position has no icon set here.
        switch (position) {
            case 0:
                imvLogo.setImageResource(R.drawable.ic_play_local_dialog_24dp);
                break;
            case 1:
                imvLogo.setImageResource(R.drawable.ic_share_dialog_24dp);
                break;
            case 2:
                imvLogo.setImageResource(R.drawable.ic_content_copy_dialog_24dp);
                break;
            case 3:
                imvLogo.setImageResource(R.drawable.ic_open_in_browser_dialog_24dp);
                break;
        }
        vgRoot.setOnClickListener(new ActionItemClickListener(this, position));
        return rowView;
    }
}
