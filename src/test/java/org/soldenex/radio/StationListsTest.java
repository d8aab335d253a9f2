/*
 * Drives MainActivity under Robolectric against a RadioDatabase seeded with seven stations, and
 * checks the station, genre and favourites screens and the database queries behind them. Each test
 * launches the activity, reads the fragment shown in flContent and its list rows, and types into
 * the toolbar SearchView. Filtering and logo loading finish later, so waitFor polls for the result
 * while idling the main looper. setUp must run before launch so the screens read the seeded rows,
 * and tearDown stops the RadioService whose baseUrl() the logo addresses are built from.
 */
package org.soldenex.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldenex.radio.activities.MainActivity;
import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.stations.*;
import org.soldenex.radio.us.R;

import radioservice.RadioService;

@RunWith(RobolectricTestRunner.class)
public class StationListsTest {
    private RadioService service;
    private RadioDatabase db;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        // Started before any row is added, because add() builds each logo URL from the service's
        // baseUrl().
        service = RadioService.start(0, RadioService.DATA_FILE);
        db = new RadioDatabase(RuntimeEnvironment.getApplication());
        // Plays decide the stations order: City Pulse 150, Harbor Rock 101 120, Sunset Grooves
        // 110, and so on. Ids 1 and 4 are the only favourites, and Rock has three stations (1, 2,
        // 7) while Hard Rock is a separate genre.
        add("1", "Harbor Rock 101", "Rock", true, 120);
        add("2", "Desert Wind FM", "Rock", false, 95);
        add("3", "Blue Note Lounge", "Jazz", false, 80);
        add("4", "City Pulse", "Pop", true, 150);
        add("5", "Steel Edge", "Hard Rock", false, 10);
        add("7", "Static Garage", "Rock", false, 70);
        add("8", "Sunset Grooves", "Pop", false, 110);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private void add(String id, String title, String genre, boolean fav, int plays) {
        db.addRadio(new RadioInfo(id, title, genre, "http://x/" + id,
                service.baseUrl() + "/logos/" + id + ".png", fav, plays, 0, "US"));
    }

    private void launch() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 30 ms each round, so it waits
     * about three seconds before the final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    private Fragment top() {
        return act.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private ListView list() {
        return (ListView) top().getView().findViewById(R.id.list_view);
    }

    /**
     * A null convertView makes the adapter build a fresh row on each call, so two calls never
     * share a view.
     */
    private View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    private void search(String q) {
        // Idling first lets pending main-thread work run before the toolbar menu's search view is
        // looked up; setQuery with false changes the text without submitting, and the tests expect
        // that alone to filter the list.
        idle();
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(q, false);
    }

    private void nav(int id) {
        NavigationView nv = (NavigationView) act.findViewById(R.id.nav_view);
        act.onNavigationItemSelected(nv.getMenu().findItem(id));
        idle();
    }

    /**
     * Passes only when one bold StyleSpan starts and ends exactly at the given offsets; for
     * example, "RO" in "Harbor Rock 101" must bold 7..9, the "Ro" of Rock, so matching ignores
     * case.
     */
    private static void assertBold(CharSequence text, int start, int end) {
        Spanned s = (Spanned) text;
        for (StyleSpan span : s.getSpans(0, s.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD && s.getSpanStart(span) == start && s.getSpanEnd(span) == end) return;
        }
        fail("no bold " + start + ".." + end + " in " + text);
    }

    /**
     * Consumes and closes the cursor, appending each title and a '|', so two rows give "A|B|" and
     * no rows give an empty string.
     */
    private static String titles(Cursor c) {
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) b.append(c.getString(c.getColumnIndex("title"))).append('|');
        c.close();
        return b.toString();
    }

    @Test
    public void stationsScreenListsByPlaysWithGenreLogoAndSearch() throws Exception {
        launch();
        assertTrue(top() instanceof AllStationsFragment);
        // All seven rows, with plays descending: City Pulse (150) first, then Harbor Rock 101
        // (120).
        assertEquals(7, list().getAdapter().getCount());
        View first = row(0);
        assertEquals("City Pulse", text(first, R.id.tvTitle).toString());
        assertEquals("Pop", text(first, R.id.tvSubtitle).toString());
        assertEquals("Harbor Rock 101", text(row(1), R.id.tvTitle).toString());
        ImageView logo = (ImageView) first.findViewById(R.id.imvLogo);
        // The logo is fetched from the service's /logos/ address after the row is built, so its
        // drawable is polled for.
        waitFor(() -> logo.getDrawable() != null);

        search("RO");
        // Only Harbor Rock 101 and Sunset Grooves contain "ro" when case is ignored, and they keep
        // plays order, 120 before 110.
        waitFor(() -> list().getAdapter().getCount() == 2);
        CharSequence title = text(row(0), R.id.tvTitle);
        assertEquals("Harbor Rock 101", title.toString());
        assertBold(title, 7, 9);
        assertEquals("Sunset Grooves", text(row(1), R.id.tvTitle).toString());
    }

    @Test
    public void genresCountSearchOpenAndReturn() throws Exception {
        launch();
        nav(R.id.nav_genres);
        assertTrue(top() instanceof GenresFragment);
        View first = row(0);
        assertEquals("Rock", text(first, R.id.native_ad_title).toString());
        // Genres are ordered by station count: Rock has three, Pop two.
        assertEquals("3 stations", text(first, R.id.tvSubtitle).toString());
        assertEquals("2 stations", text(row(1), R.id.tvSubtitle).toString());

        search("oP");
        waitFor(() -> list().getAdapter().getCount() == 1);
        View pop = row(0);
        // "oP" matches only Pop, and the bold span covers its "op" at 1..3.
        assertBold(text(pop, R.id.native_ad_title), 1, 3);
        pop.findViewById(R.id.genreRootLayout).performClick();
        idle();
        assertTrue(top() instanceof GenreStationsFragment);
        // Opening a genre pushes exactly one back-stack entry.
        assertEquals(1, act.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, list().getAdapter().getCount());
        // The genre's stations come as Sunset Grooves then City Pulse, so this list does not
        // follow the plays order of the stations screen.
        assertEquals("Sunset Grooves", text(row(0), R.id.tvTitle).toString());
        assertEquals("City Pulse", text(row(1), R.id.tvTitle).toString());
        assertFalse(act.drawerToggle.isDrawerIndicatorEnabled());

        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
        // Clicking every ImageButton child of the toolbar reaches its navigation button, which
        // must pop back to the genre list and re-enable the drawer indicator.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertTrue(top() instanceof GenresFragment);
        assertTrue(act.drawerToggle.isDrawerIndicatorEnabled());
    }

    @Test
    public void favouritesOnlyAndEmptyView() throws Exception {
        launch();
        nav(R.id.nav_favorites);
        assertTrue(top() instanceof FavoritesFragment);
        View empty = act.findViewById(R.id.empty_view);
        // Only the two favourites, ids 1 and 4, are listed.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("City Pulse", text(row(0), R.id.tvTitle).toString());
        assertEquals("Harbor Rock 101", text(row(1), R.id.tvTitle).toString());
        assertNotEquals(View.VISIBLE, empty.getVisibility());

        search("harb");
        waitFor(() -> list().getAdapter().getCount() == 1);
        assertEquals("Harbor Rock 101", text(row(0), R.id.tvTitle).toString());
        // Sunset Grooves exists but is not a favourite, so the filter leaves zero rows and the
        // empty view must show.
        search("Grooves");
        waitFor(() -> list().getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());

        nav(R.id.nav_stations);
        // After switching to the stations screen, the favourites' empty view must be gone or
        // hidden.
        View left = act.findViewById(R.id.empty_view);
        assertTrue(left == null || !left.isShown());
    }

    @Test
    public void databaseQueryRules() {
        // The genre filter matches a substring regardless of case, so "ROCK" yields Rock with 3
        // stations and then Hard Rock with 1; column 1 holds the name and column 2 the count.
        Cursor g = db.getGenreCounts("ROCK");
        assertTrue(g.moveToNext());
        assertEquals("Rock", g.getString(1));
        assertEquals(3, g.getInt(2));
        assertTrue(g.moveToNext());
        assertEquals("Hard Rock", g.getString(1));
        assertEquals(1, g.getInt(2));
        assertFalse(g.moveToNext());
        g.close();

        // The genre must match exactly: Steel Edge contains "e" but is Hard Rock, and Harbor Rock
        // 101 has no "e", which leaves Static Garage and Desert Wind FM in that order.
        assertEquals("Static Garage|Desert Wind FM|", titles(db.searchByTitleAndGenre("e", "Rock")));
        // An empty query returns every favourite.
        assertEquals("City Pulse|Harbor Rock 101|", titles(db.searchFavorites("")));
        assertNull(db.getRadioById("99"));
        // Favouriting an unknown id neither creates a row nor changes the favourites.
        db.setFavorite("99", true);
        assertNull(db.getRadioById("99"));
        assertEquals("City Pulse|Harbor Rock 101|", titles(db.searchFavorites("")));
    }
}
