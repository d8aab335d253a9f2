/*
 * Tests station actions on the main screen: the favourite star with its undo snackbar and the
 * requests it sends, the long-press options dialog, the drawer's contact, share and rate items,
 * and the rate prompt's launch counting. setUp stores Rock FM as not favourite and Jazz AM as
 * favourite, so the first two rows start in opposite states. The helpers lay the list out at a
 * fixed size to get real row views and read which drawable a star was built from. They also reopen
 * the options dialog for each choice.
 */
package org.soldenex.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.mopub.volley.RequestQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.soldenex.radio.activities.MainActivity;
import org.soldenex.radio.aud_lib.PlayerService;
import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.network.IdJsonRequest;
import org.soldenex.radio.network.IdJsonRequestAlt;
import org.soldenex.radio.us.R;

@RunWith(RobolectricTestRunner.class)
public class StationActionsTest {
    private Application app;
    private RadioDatabase db;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears AppRate's static instance through reflection, so launch() builds a new one over
        // this test's preferences instead of reusing one left from an earlier test.
        Field f = AppRate.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        db = new RadioDatabase(app);
        db.addRadio(new RadioInfo("1", "Rock FM", "Rock", "http://s/rock", "", false, 5, 0, "US"));
        db.addRadio(new RadioInfo("2", "Jazz AM", "Jazz", "http://s/jazz", "", true, 1, 0, "US"));
    }

    private MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int i) {
        ListView list = (ListView) main.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without a measure and layout pass the list has no child views and getChildAt returns
        // null; 480 by 800 leaves room for both rows.
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    private int star(int i) {
        ImageView star = row(i).findViewById(R.id.imvFav);
        // The resource a star drawable was created from tells the empty star from the full one.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private void toggleAndUndo(int i, String id, int msg) {
        boolean was = db.getRadioById(id).favorite;
        row(i).findViewById(R.id.imvFav).performClick();
        idle();
        assertEquals(!was, db.getRadioById(id).favorite);
        // A newly added favourite must show the full star, and a removed one the empty star.
        assertEquals(was ? R.drawable.ic_fav_empty_24dp : R.drawable.ic_fav_full_24dp, star(i));
        View root = main.findViewById(R.id.rootLayout);
        assertEquals(main.getString(msg),
                ((TextView) root.findViewById(R.id.snackbar_text)).getText().toString());
        // The snackbar action undoes the change; the check below expects the database back at its
        // starting value.
        root.findViewById(R.id.snackbar_action).performClick();
        idle();
        assertEquals(was, db.getRadioById(id).favorite);
    }

    @Test
    public void starTogglesFavouriteAndUndoRevertsIt() throws Exception {
        launch();
        List<Request<?>> sent = new ArrayList<>();
        // Swaps the app's request queue for one that only records requests, so the favourite
        // writes are kept for inspection instead of being sent.
        AppController.getInstance().mRequestQueue = new RequestQueue(null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request);
                return request;
            }
        };
        assertEquals(R.drawable.ic_fav_empty_24dp, star(0));
        // Row 0 is added and then restored, and row 1 is removed and then restored, which gives
        // two writes per station.
        toggleAndUndo(0, "1", R.string.added_to_favs);
        toggleAndUndo(1, "2", R.string.removed_from_favs);
        // each write sends the station's id to the service as a form body
        List<String> bodies = new ArrayList<>();
        for (Request<?> r : sent) {
            if (r instanceof IdJsonRequest || r instanceof IdJsonRequestAlt) {
                bodies.add(new String(r.getBody()));
            }
        }
        // Every write, undo included, carries only the station id as a form body, and the writes
        // keep their order.
        assertEquals(Arrays.asList("id=1", "id=1", "id=2", "id=2"), bodies);
    }

    private AlertDialog openDialog() {
        row(0).findViewById(R.id.rootCellLayout).performLongClick();
        idle();
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("radio_options_dialog");
        // The dialog belongs to the DialogFragment tagged radio_options_dialog, so it is taken
        // from the fragment manager.
        return (AlertDialog) f.getDialog();
    }

    private void choose(int i) {
        // Each choice opens the dialog afresh with a new long press.
        ListView list = openDialog().getListView();
        list.getAdapter().getView(i, null, list)
                .findViewById(R.id.root_dialog_list_item_layout).performClick();
        idle();
    }

    @Test
    public void longPressDialogActions() {
        launch();
        AlertDialog dlg = openDialog();
        assertTrue(dlg.isShowing());
        assertEquals("Rock FM", ((TextView) dlg.findViewById(R.id.alertTitle)).getText().toString());
        ListView list = dlg.getListView();
        // Four options in a fixed order: play, share, copy URL, open in browser; choose() relies
        // on these indexes.
        assertEquals(4, list.getAdapter().getCount());
        String[] labels = {"Play", "Share", "Copy URL", "Open in browser"};
        for (int i = 0; i < 4; i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.tvDialogListItem);
            assertEquals(labels[i], t.getText().toString());
        }

        choose(0);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        // Play uses the package-qualified PLAY_RADIO action and passes the station as the
        // serializable track extra.
        assertEquals("org.soldenex.radio.us.PLAY_RADIO", play.getAction());
        assertEquals("1", ((RadioInfo) play.getSerializableExtra("track")).id);

        choose(1);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title and the stream URL on two lines.
        assertEquals("Rock FM\nhttp://s/rock", share.getStringExtra(Intent.EXTRA_TEXT));

        choose(2);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://s/rock", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.radio_url_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        choose(3);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://s/rock"), view.getData());
    }

    @Test
    public void drawerContactRateAndShare() {
        launch();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        String store = "https://play.google.com/store/apps/details?id=org.soldenex.radio.us";

        // Drawer items are selected by calling the activity's listener directly, not by tapping
        // the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // With activity checks off, the market link is opened as it is.
        assertEquals("market://details?id=org.soldenex.radio.us", market.getDataString());

        // With activity checks on, starting an intent that no activity resolves fails. Only the
        // web store link gets a resolver, so the rate item is expected to open the store page
        // instead.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
    }

    private SharedPreferences ratePrefs() {
        // AppRate keeps its install date and launch count in this preferences file.
        return app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }

    @Test
    public void rateLaunchesCountedNoDialogBeforeDue() {
        launch();
        long installed = ratePrefs().getLong("android_rate_install_date", 0);
        // The first launch records an install time and one launch; a second launch raises the
        // count but keeps the install time.
        assertTrue(installed > 0);
        assertEquals(1, ratePrefs().getInt("android_rate_launch_times", 0));
        launch();
        assertEquals(2, ratePrefs().getInt("android_rate_launch_times", 0));
        assertEquals(installed, ratePrefs().getLong("android_rate_install_date", 0));
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog may never have been created, or it may exist without being shown.
        assertTrue(d == null || !d.isShowing());
    }

    @Test
    public void rateDialogShowsOnFourthLaunchAfterOneDay() {
        // An install time two days back plus three earlier launches makes this launch the fourth,
        // and the prompt is expected to show.
        ratePrefs().edit().putLong("android_rate_install_date", System.currentTimeMillis() - 2 * 86400000L)
                .putInt("android_rate_launch_times", 3).commit();
        launch();
        assertEquals(4, ratePrefs().getInt("android_rate_launch_times", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
