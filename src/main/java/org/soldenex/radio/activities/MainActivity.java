/*
 * Hosts the radio UI: a navigation drawer that swaps the all-stations, genre and favorites
 * fragments into flContent, a toolbar, an optional banner ad and a mini player bar. The player
 * service is driven only through startService intents whose action names the command. Its
 * broadcasts are received between onStart and onStop. playbackState is the activity's copy of the
 * player status; click listeners change it and then call updatePlayPauseButton to redraw the icon.
 * onCreate must run first, as it builds the receiver, the ad holder and the views the other
 * methods use.
 */
package org.soldenex.radio.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import hotchemi.android.rate.AppRate;

import org.soldenex.radio.aud_lib.PlayerService;
import org.soldenex.radio.database.RadioDatabase;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.stations.GenresFragment;
import org.soldenex.radio.stations.AllStationsFragment;
import org.soldenex.radio.stations.FavoritesFragment;
import org.soldenex.radio.us.R;
import org.soldenex.radio.utils.AdHolder;
import org.soldenex.radio.utils.SdkListenerStub;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;

    /**
     * Public so BackStackListener can switch between the drawer icon and an up arrow.
     */
    public ActionBarDrawerToggle drawerToggle;

    ImageView playPauseButton;
    RadioDatabase stationDb;

    /**
     * Mini player bar, slid in and out by setMiniPlayerVisible; its buttons get their listeners in
     * onCreate.
     */
    ViewGroup miniPlayerLayout;
    /**
     * Set only while the buffering spin is in use, and set back to null by every other recognised
     * playback state.
     */
    Animation spinAnimation;
    ImageView favButton;
    TextView miniPlayerTitle;
    TextView miniPlayerSubtitle;
    private ImageView terminateButton;

    /**
     * Holds only the latest slide-in animation; setMiniPlayerVisible checks it to skip a show
     * while one is still running. The slide-out uses its own animation.
     */
    TranslateAnimation slideAnimation;

    /**
     * Built in onCreate, registered in onStart and unregistered in onStop.
     */
    private ServiceBroadcastReceiver playbackReceiver;

    /**
     * Static, so it is shared by every instance: set true in onStart and false in onStop.
     */
    public static boolean isVisible = false;
    /**
     * Compared with the PlayerService STATUS_ constants; starts at 0 and is changed by the click
     * listeners before the icon is redrawn.
     */
    int playbackState = 0;

    /**
     * Sent as the "track" extra when the user retries after an error.
     */
    RadioInfo currentStation;

    /**
     * Owns the optional banner view, which is created in onCreate and destroyed in onDestroy.
     */
    private AdHolder adManager;

    // Slides the mini player in or out
    static void setMiniPlayerVisible(MainActivity activity, boolean visible) {
        // A show returns early while the bar is already visible or a slide-in is still running, so
        // repeated calls do not restart it. The bar starts 290 pixels below its place and moves up
        // in 200 ms; fillAfter keeps it at the end position.
        if (visible) {
            if (activity.miniPlayerLayout.getVisibility() == View.VISIBLE
                    || activity.slideAnimation != null && !activity.slideAnimation.hasEnded()) {
                return;
            }
            activity.slideAnimation = new TranslateAnimation(0.0F, 0.0F, 290.0F, 0.0F);
            activity.slideAnimation.setDuration(200L);
            activity.slideAnimation.setFillAfter(true);
            activity.miniPlayerLayout.startAnimation(activity.slideAnimation);
            activity.miniPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            // A hide is skipped unless the bar is visible. The view is set GONE right after the
            // slide-down starts, and that animation is not kept in slideAnimation.
            if (activity.miniPlayerLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 290.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            activity.miniPlayerLayout.startAnimation(animation);
            activity.miniPlayerLayout.setVisibility(View.GONE);
        }
    }

    static void stopRadio(MainActivity activity) {
        // startService creates PlayerService if it is not running and hands it the intent; the
        // action string selects the command. Pause and resume below use the same pattern.
        Intent intent = new Intent(activity, PlayerService.class);
        intent.setAction("org.soldenex.radio.us.STOP_RADIO");
        activity.startService(intent);
    }

    static void updatePlayPauseButton(MainActivity activity) {
        // Playing shows pause, paused shows play, and error shows refresh. Each of these three
        // stops any spin and drops the animation, so the next buffering state loads a fresh one. A
        // state that matches none of the four leaves the icon as it is.
        if (activity.playbackState == PlayerService.STATUS_PLAYING) {
            activity.playPauseButton.clearAnimation();
            activity.spinAnimation = null;
            activity.playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
        } else if (activity.playbackState == PlayerService.STATUS_PAUSED) {
            activity.playPauseButton.clearAnimation();
            activity.spinAnimation = null;
            activity.playPauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        } else if (activity.playbackState == PlayerService.STATUS_ERROR) {
            activity.playPauseButton.clearAnimation();
            activity.spinAnimation = null;
            activity.playPauseButton.setImageResource(R.drawable.ic_refresh_black_24dp);
        } else if (activity.playbackState == PlayerService.STATUS_BUFFERING) {
            activity.playPauseButton.setImageResource(R.drawable.ic_refresh_black_24dp);
            // Loaded once and reused while buffering continues; the hasStarted check keeps a
            // repeated buffering update from restarting the spin.
            if (activity.spinAnimation == null) {
                activity.spinAnimation = AnimationUtils.loadAnimation(activity, R.anim.clockwise_animation);
                // Repeats without end, so the icon keeps spinning until another state clears
                // the animation.
                activity.spinAnimation.setRepeatCount(Animation.INFINITE);
            }
            if (!activity.spinAnimation.hasStarted()) {
                activity.playPauseButton.startAnimation(activity.spinAnimation);
            }
        }
        // The tint is applied again on every call, after the image has been set.
        activity.playPauseButton.setColorFilter(activity.getResources().getColor(R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
    }

    static void pauseRadio(MainActivity activity) {
        Intent intent = new Intent(activity, PlayerService.class);
        intent.setAction("org.soldenex.radio.us.PAUSE_RADIO");
        activity.startService(intent);
    }

    static void resumeRadio(MainActivity activity) {
        Intent intent = new Intent(activity, PlayerService.class);
        intent.setAction("org.soldenex.radio.us.RESUME_RADIO");
        // Resume always sends a position of 0 with the command.
        intent.putExtra("position", 0);
        activity.startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Any exception while destroying the banner is printed, so super.onDestroy still runs.
        try {
            if (adManager.bannerView != null) {
                adManager.bannerView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so broadcasts reach the activity only while it is
        // started.
        isVisible = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.soldenex.radio.us.UPDATE_PROGRESS_FROM_SERVICE");
        intentFilter.addAction("org.soldenex.radio.us.STOP_SONG_FROM_SERVICE");
        intentFilter.addAction("org.soldenex.radio.us.PAUSE_SONG_FROM_SERVICE");
        intentFilter.addAction("org.soldenex.radio.us..RESUME_PLAY_FROM_SERVICE");
        intentFilter.addAction("org.soldenex.radio.us.ERROR_FROM_SERVICE");
        intentFilter.addAction("org.soldenex.radio.us.PLAY_ON_CHROMECAST");

        // playbackReceiver is not null here because onCreate builds it before the first onStart.
        registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        if (playbackReceiver != null) {
            unregisterReceiver(playbackReceiver);
        }
        isVisible = false;
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which return null otherwise.
        setContentView(R.layout.activity_main);

        adManager = new AdHolder(this);

        stationDb = new RadioDatabase(this);

        miniPlayerLayout = (ViewGroup) findViewById(R.id.ll);
        playPauseButton = (ImageView) findViewById(R.id.imv_mini_player_play_pause);
        terminateButton = (ImageView) findViewById(R.id.imv_mini_player_terminate);
        favButton = (ImageView) findViewById(R.id.imv_mini_player_fav);
        miniPlayerTitle = (TextView) findViewById(R.id.tv_mini_player_title);
        miniPlayerSubtitle = (TextView) findViewById(R.id.tvSubtitle);

        // All three mini player icons get the same backgroundColor tint; updatePlayPauseButton
        // applies it again to the play button after each icon change.
        favButton.setColorFilter(getResources().getColor(R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        playPauseButton.setColorFilter(getResources().getColor(R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        terminateButton.setColorFilter(getResources().getColor(R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);

        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        terminateButton.setOnClickListener(new TerminateClickListener(this));
        favButton.setOnClickListener(new FavoriteClickListener(this));

        playbackReceiver = new ServiceBroadcastReceiver(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the toolbar as the action bar lets getSupportActionBar return it to
        // BackStackListener.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle also serves as the drawer listener, so its icon follows the drawer as it
        // opens and closes.
        drawer.setDrawerListener(drawerToggle);
        // sync the drawer indicator with the current drawer state
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_stations); // NOTE: we always start with 'stations'

        // Only on a fresh start; after recreation the fragment manager restores the fragment. With
        // nav_stations just checked, AllStationsFragment is the one chosen.
        if (savedInstanceState == null) {
            Class fragmentClass = navigationView.getMenu().findItem(R.id.nav_stations).isChecked() ? AllStationsFragment.class :
                    navigationView.getMenu().findItem(R.id.nav_genres).isChecked() ? GenresFragment.class :
                            navigationView.getMenu().findItem(R.id.nav_favorites).isChecked() ? FavoritesFragment.class :
                                    null;
            Fragment fragment = null;
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This transaction adds no back stack entry.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
        }

        FrameLayout adContainer = (FrameLayout) findViewById(R.id.adContainer);
        // The banner is built only when the default shared preferences hold banner_enable as true;
        // if the key is absent, the false default means no ad view is added. The ad unit comes
        // from banner_id in the same preferences.
        if (PreferenceManager.getDefaultSharedPreferences(adManager.activity).getBoolean("banner_enable", false)) {
            adManager.bannerView = new MoPubView(adManager.activity);
            adManager.bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainer.addView(adManager.bannerView);
            adManager.bannerView.setAdUnitId(PreferenceManager.getDefaultSharedPreferences(adManager.activity).getString("banner_id", ""));
            adManager.bannerView.loadAd();
        }

        // Called on each back stack change, so the navigation button is only reconfigured when
        // fragments are pushed or popped.
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

        // configure the rating prompt, count this launch and show it when due
        // monitor() stores the install date once and adds one launch per onCreate. A configuration
        // change recreates the activity, so it also counts as a launch.
        AppRate.with(this).setInstallDays(1).setLaunchTimes(4).setRemindInterval(2).setShowLaterButton(true)
                .setDebug(false).setOnClickButtonListener(new SdkListenerStub()).monitor();
        // The dialog appears only when the conditions set above are met: at least one day since
        // install and four launches, with a reminder interval of two days.
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; only a back press with the drawer closed reaches the
        // default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated main menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity and pops the fragment back stack; the item is then
        // passed on to the default handling in every case.
        if (item.getItemId() == android.R.id.home) {
            finish();
            getSupportFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Class fragmentClass = null;

        // The three content items map to a fragment class. The other items start an activity and
        // return early, without touching the fragments or closing the drawer.
        if (id == R.id.nav_stations) {
            fragmentClass = AllStationsFragment.class;
        } else if (id == R.id.nav_genres) {
            fragmentClass = GenresFragment.class;
        } else if (id == R.id.nav_favorites) {
            fragmentClass = FavoritesFragment.class;
        } else if (id == R.id.nav_contact) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.support_email), null));
            // The version part joins a double and strings: 1.0 becomes "1.0", so the subject ends
            // in " - v. 1.0.1".
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - v. " + 1.0 + ".1");
            startActivity(Intent.createChooser(emailIntent, "Email"));
            return true;
        } else if (id == R.id.nav_rate) {
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The store app's market URI is tried first; if no activity handles it,
                // ActivityNotFoundException falls back to the web page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        } else if (id == R.id.nav_share) {
            String appPackageName = getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares the store link for this package as plain text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }

        Fragment fragment = null;

        try {
            // Each selection creates a new fragment through its no-argument constructor.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replacing drops the fragment currently in flContent, and this transaction adds no back
        // stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected in the drawer.
        return true;
    }
}
