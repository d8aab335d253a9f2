/*
 * Binds rows of the genre-count cursor to list items, showing each genre name with its station
 * count and the part of the name that matches the current search in bold. GenreSearchQueryListener
 * writes the search text into query. Each bound row gets a GenreClickListener, which uses the
 * fragment field to open that genre's stations.
 */
package org.soldenex.radio.stations;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.us.R;

public final class GenreAdapter extends android.support.v4.widget.CursorAdapter {
    final GenresFragment fragment;
    /**
     * Starts empty so rows can bind before any search; an empty query matches at index 0 and gives
     * a zero-length bold span.
     */
    String query = "";

    public GenreAdapter(GenresFragment fragment, Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.fragment = fragment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ViewGroup genreRootLayout =
                (ViewGroup) view.findViewById(R.id.genreRootLayout);
        final TextView tvTitle =
                (TextView) view.findViewById(R.id.native_ad_title);
        final TextView tvSubtitle =
                (TextView) view.findViewById(R.id.tvSubtitle);

        final String genre = cursor.getString(cursor.getColumnIndexOrThrow(RadioDatabase.COLUMN_GENRE));
        // The count is read by position, so it must be the cursor's third column, while the genre
        // is looked up by column name.
        final int stationCount = cursor.getInt(2);
        tvSubtitle.setText(stationCount + " " + context.getString(R.string.stations).toLowerCase());

        // Bold the part of the genre name that matches the current query
        if (genre != null && genre.length() > 0 && genre.toUpperCase().contains(query.toUpperCase())) {
            final SpannableStringBuilder builder = new SpannableStringBuilder(genre);
            final StyleSpan style = new StyleSpan(Typeface.BOLD);
            // Both ends come from the first case-insensitive match: genre "Classic Rock" with
            // query "rock" gives start 8 and end 12, which bolds "Rock".
            builder.setSpan(style,
                    genre.toUpperCase().indexOf(query.toUpperCase()),
                    genre.toUpperCase().indexOf(query.toUpperCase()) + query.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvTitle.setText(builder);

        } else {
            tvTitle.setText(genre);
        }

        // A new listener is made on every bind, so a recycled row opens the genre it currently
        // shows.
        genreRootLayout.setOnClickListener(new GenreClickListener(this, genre));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.item_genre, viewGroup, false);
    }
}
