/*
 * Binds station rows from a database cursor to item_station views. For each row it builds a
 * RadioInfo, loads the logo through a process-wide Volley image loader, and bolds the part of the
 * title that matches searchQuery. Each bind attaches new click, long-click and favorite listeners
 * that carry the row's station. They report through the public listener field, which the owner
 * must set.
 */
package org.soldenex.radio.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.volley.toolbox.ImageLoader;
import com.mopub.volley.toolbox.NetworkImageView;

import org.soldenex.radio.AppController;
import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.us.R;
import org.soldenex.radio.utils.BitmapLruCache;

public final class StationCursorAdapter extends CursorAdapter {

    /**
     * Matched without regard to case in bindView; the empty default matches every title at
     * position 0 and bolds nothing.
     */
    public String searchQuery = "";
    public StationActionListener listener;

    private ImageLoader imageLoader;

    public StationCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);

        AppController appController = AppController.getInstance();
        // Called for its side effect: it creates the request queue if needed, so mRequestQueue is
        // not null when the image loader is built next.
        appController.getRequestQueue();
        // The first adapter creates one ImageLoader with a BitmapLruCache on the application
        // object; later adapters reuse it and share its cache.
        if (appController.imageLoader == null) {
            appController.imageLoader = new ImageLoader(appController.mRequestQueue, new BitmapLruCache());
        }
        imageLoader = AppController.getInstance().imageLoader;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ViewGroup llLayout = (ViewGroup) view.findViewById(R.id.rootCellLayout);

        TextView t1 = (TextView) view.findViewById(R.id.tvTitle);
        TextView t2 = (TextView) view.findViewById(R.id.tvSubtitle);
        NetworkImageView imv = (NetworkImageView) view.findViewById(R.id.imvLogo);
        ImageView fav = (ImageView) view.findViewById(R.id.imvFav);

        String id = cursor.getString(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_ID));
        String title = cursor.getString(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_TITLE));
        String genre = cursor.getString(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_GENRE));
        String url = cursor.getString(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_URL));
        String logoUrl = cursor.getString(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_LOGO_URL));
        boolean isFav = cursor.getInt(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_FAV)) == 1;
        int playCount = cursor.getInt(cursor.getColumnIndex(RadioDatabase.COLUMN_PLAY_COUNT));
        int favesCount = cursor.getInt(cursor.getColumnIndex(RadioDatabase.COLUMN_FAV_AVG));
        String country = cursor.getString(cursor.getColumnIndex(RadioDatabase.COLUMN_COUNTRY_CODE));

        RadioInfo station = new RadioInfo(id, title, genre, url, logoUrl, isFav, playCount, favesCount, country);

        // Rows without a logo hide the image view. Clearing it to resource 0 also stops a recycled
        // view from showing an earlier row's logo.
        if (logoUrl.length() > 0) {
            imv.setImageUrl(station.logoUrl, imageLoader);
            imv.setVisibility(ImageView.VISIBLE);
        } else {
            imv.setImageResource(0); // remove
            imv.setVisibility(ImageView.GONE);
        }
        // Example: the title "Jazz FM" with the query "fm" compares "JAZZ FM" with "FM", finds the
        // match at 5, and bolds characters 5 to 7.
        if (station.title != null && station.title.length() > 0 && station.title.toUpperCase().contains(searchQuery.toUpperCase())) {
            SpannableStringBuilder str = new SpannableStringBuilder(station.title);
            int i = station.title.toUpperCase().indexOf(searchQuery.toUpperCase());
            str.setSpan(new StyleSpan(Typeface.BOLD), i, i + searchQuery.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            t1.setText(str);
        } else {
            t1.setText(station.title);
        }
        t2.setText(station.genre);

        // The icon shows the stored flag; the favorite listener receives the same flag and inverts
        // it on a tap.
        fav.setImageResource(station.favorite ? R.drawable.ic_fav_full_24dp : R.drawable.ic_fav_empty_24dp);
        // New listeners are set on every bind, so a recycled view always reports the station of
        // the row it now shows.
        fav.setOnClickListener(new FavoriteClickListener(this, context, id, isFav, station));
        llLayout.setOnClickListener(new StationClickListener(this, station));
        llLayout.setOnLongClickListener(new StationLongClickListener(this, station));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false for attachToRoot means the parent supplies only layout parameters; the
        // list adds the view itself.
        return LayoutInflater.from(context).inflate(R.layout.item_station, parent, false);
    }

}
