/*
 * Hosts five swipeable pages (ROM home, emulators/consoles, recently played, bookmarks, "me") in a
 * ViewPager driven by a bottom navigation bar, and keeps the toolbar title in step with the page
 * shown. Nav taps move the pager, and page changes check the matching nav item and retitle, so
 * both controls share one page index. When promos are not blocked, onCreate also sets up billing,
 * ad networks and a banner. The current page index is saved and restored through
 * "fragment_index_key". The recently-played filter lives in default SharedPreferences under
 * "recent_played_filter".
 */
package com.veldemex.gamebox.mgb1.mgb8;

import app.common.AppConfig;
import app.common.DialogUtils;
import app.common.ShareHelper;
import ads.mediation.AdManager;
import ads.mediation.AdmobAdNetwork;
import ads.mediation.UnityAdNetwork;
import billing.google.BillingHelper;

import logging.core.Logger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veldemex.gamebox.MyApplication;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb10.MGBSearchActivity;
import com.veldemex.gamebox.mgb1.mgb8.mgb1.ConsoleFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb2.HomeFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb3.MeFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb4.RecentFragment;
import com.veldemex.gamebox.mgb1.mgb8.mgb5.InitializedFragment;
import com.veldemex.gamebox.mgb3.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MGBHomeActivity extends androidx.appcompat.app.AppCompatActivity {
    public BottomNavigationView bottomNav;
    public ViewPager viewPager;

    /**
     * Maps a pager index to a toolbar title; the indices follow the fragment order built in
     * setupViewPager, and any index other than 1 to 4, including 0, gets the ROMs title. Index 2
     * is the only page whose title is built at runtime from the saved filter.
     */
    public final void updateTitle(int position) {
        if ( position == 2 ) {
            updateTitleWithFilter();
        } else if (position == 3) {
            setTitle(R.string.title_bookmarks);
        } else if (position == 4) {
            setTitle(R.string.title_me);
        } else if (position == 1) {
            setTitle(R.string.title_emulators);
        } else {
            setTitle(R.string.title_roms);
        }
    }

    /**
     * Runs MyApplication.onActivityShown at most once per delivered intent: clearing the intent
     * makes any later call see null and skip it.
     */
    public final void consumeIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            MyApplication.onActivityShown(this);
            setIntent(null);
        }
    }

    /**
     * Falls back to "All" when no filter has been saved yet.
     */
    public String getRecentFilter() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MGBHomeActivity.this);
        return pref.getString("recent_played_filter", "All");
    }

    /**
     * Serves a fixed, prebuilt fragment list by position; getItem is only asked for positions
     * whose fragment the FragmentManager does not already hold.
     */
    public static class PagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public List<Fragment> fragments;

        public PagerAdapter(@NonNull androidx.fragment.app.FragmentManager fm, List<Fragment> fragments) {
            // With this behavior only the visible page's fragment reaches RESUMED, and the others
            // stay no further than STARTED.
            super(fm, androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Converts the display width from pixels to dp, because the adaptive banner API takes its
     * width in dp.
     */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Truncates toward zero; for example, 1080 px at density 2.75 gives 392.7, so the ad width
        // is 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * Must run after setContentView, since it looks up the pager and nav views. Page order here
     * fixes the indices used by updateTitle, the nav listener and the saved index.
     */
    public final void setupViewPager(Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(ConsoleFragment.newInstance());
        fragments.add(RecentFragment.newInstance());
        fragments.add(InitializedFragment.newInstance());
        fragments.add(MeFragment.newInstance());
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), fragments);

        //initializing viewPager
        viewPager = findViewById(R.id.content_view_pager);
        viewPager.setAdapter(adapter);

        //initializing bottomNav
        bottomNav = findViewById(R.id.bottom_navigation);
        // Maps each nav item id to its pager index; an unknown id moves nothing but still returns
        // true, so the item is still shown as selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Logger.logInfo("xxxHomeActivity onNavigationItemSelected position %s", item.getTitle());
                int id = item.getItemId();
                if ( id == R.id.nav_home ) {
                    // Passing false jumps straight to the page with no scroll animation.
                    viewPager.setCurrentItem(0, false);
                } else if ( id == R.id.nav_recent ) {
                    viewPager.setCurrentItem(2, false);
                } else if ( id == R.id.nav_collections ) {
                    viewPager.setCurrentItem(3, false);
                } else if ( id == R.id.nav_me ) {
                    viewPager.setCurrentItem(4, false);
                } else if ( id == R.id.nav_emulator) {
                    viewPager.setCurrentItem(1, false);
                }
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the nav menu's item order matching the page order, since the menu item
                // is picked by the same index as the page.
                bottomNav.getMenu().getItem(position).setChecked(true);
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // On a first launch savedInstanceState is null, so getInt throws, the exception is
        // swallowed, and the pager starts at page 0.
        int startPosition = 0;
        try {
            startPosition = savedInstanceState.getInt("fragment_index_key");
        } catch (Exception | Error e) {

        }

        // Selecting the page the pager already shows (0 on a fresh start) fires no onPageSelected,
        // so the title is set directly on the next line.
        viewPager.setCurrentItem(startPosition);
        updateTitle(startPosition);
    }

    /**
     * Builds an AdMob banner into the container view; any failure is swallowed, leaving the
     * container empty.
     */
    public final void loadBannerAd() {
        try {
            FrameLayout adContainerView = findViewById(R.id.mgb6_ad_view_container);
            AdView adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainerView.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            // The size is set before loadAd, which needs it to request a banner.
            adView.setAdSize(getAdSize());
            adView.loadAd(adRequest);
        } catch (Exception | Error e) {

        }
    }

    public final void updateTitleWithFilter() {
        String filter = getRecentFilter();
        String existing = getString(R.string.label_filter_postfix);
        // Produces "<filter> <postfix>", for example "All" plus the postfix string.
        setTitle(filter + " " + existing);
    }

    /**
     * commit() writes synchronously, so the new filter is stored before the title changes; the
     * same title format as updateTitleWithFilter is rebuilt here from the argument rather than
     * read back.
     */
    @SuppressLint("ApplySharedPref")
    public void setRecentFilter(String filter) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MGBHomeActivity.this);
        pref.edit().putString("recent_played_filter", filter).commit();
        String existing = getString(R.string.label_filter_postfix);
        setTitle(filter + " " + existing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgb_activity_home);

        // Billing is set up first and released in onDestroy; setupViewPager must follow
        // setContentView and the toolbar setup.
        BillingHelper.setupBilling(this);
        DialogUtils.setupToolbar(this, findViewById(R.id.app_bar), false);
        setupViewPager(savedInstanceState);

        CommonUtils.requestLocationPermission(this);

        // Intent handling, the store update check, notices, ad networks and the banner all run
        // only when promos are not blocked; the share-count check below runs either way.
        if (!CommonUtils.isPromoBlocked(this)) {
            consumeIntent();
            CommonUtils.checkAppStoreUpdate(this);
            DialogUtils.checkNotice(MGBHomeActivity.this);

            // Only the primary network depends on AppConfig.enabled; the rewarded network below is
            // added whenever promos are not blocked.
            if (AppConfig.enabled) {
                AdManager manager = AdManager.getInstance();
                AdmobAdNetwork network = new AdmobAdNetwork();
                network.initialize(MGBHomeActivity.this, "YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2");
                manager.addNetwork(network);
            }

            AdManager manager = AdManager.getInstance();
            UnityAdNetwork network = new UnityAdNetwork();
            network.initialize(MGBHomeActivity.this, "YOUR_GAME_ID", "video", "rewardedVideo");
            manager.addNetwork(network);

            loadBannerAd();
        }

        ShareHelper.checkShareCount(MGBHomeActivity.this, 5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgb_home, menu);
        // When the billing flag is set, the "remove ad" entry is dropped from the menu so it
        // cannot start a purchase flow.
        if (BillingHelper.isVersionFlagSet(this)) {
            try {
                menu.removeItem(R.id.action_remove_ad);
            } catch (Error | Exception e) {

            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingHelper.release(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens with the "All" console, the same "extra_console" key ConsoleFragment uses
        // for a single console.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, MGBSearchActivity.class);
            intent.putExtra("extra_console", "All");
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_remove_ad) {
            BillingHelper.startBillingActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The promo state is rechecked on every resume, so the banner container hides or shows
        // without recreating the activity; the banner itself is only created in onCreate.
        try {
            FrameLayout adContainerView = findViewById(R.id.mgb6_ad_view_container);

            boolean promoBlocked = CommonUtils.isPromoBlocked(this);
            int flag = promoBlocked ? View.GONE : View.VISIBLE;
            adContainerView.setVisibility(flag);
        } catch (Exception | Error e) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is stored before calling super so it goes into the saved state; if the pager
        // was never set up, the error is swallowed and no index is saved.
        try {
            int currentIndex = viewPager.getCurrentItem();
            outState.putInt("fragment_index_key", currentIndex);
        } catch (Exception | Error e) {
        }
        super.onSaveInstanceState(outState);
    }
}
