package com.lantarex.weather;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lantarex.weather.activities.SettingActivity;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.fragments.DailyWeatherFragment;
import com.lantarex.weather.fragments.HomeFragment;
import com.lantarex.weather.fragments.HourlyWeatherFragment;
import com.lantarex.weather.fragments.NavigationDrawerFragment;
import com.lantarex.weather.fragments.PositionChangedListener;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Settings;
import com.lantarex.weather.util.AdHelper;
import com.lantarex.weather.util.LockScreenHelper;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;
import com.lantarex.weather.weather.WeatherListener;

import java.util.ArrayList;

/**
 * The home screen: a pager with one page per saved location (the current location first), the
 * navigation drawer, and a container for the hourly and daily detail screens.
 */
public class MainActivity extends AppCompatActivity implements PositionChangedListener {

    /** The request WeatherUtils.requestOverlayPermission starts. */
    public static final int REQUEST_OVERLAY_PERMISSION = 1102;

    private static MainActivity instance;

    public HourlyWeatherFragment hourlyFragment;
    public DailyWeatherFragment dailyFragment;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private View mainLayout;
    private View detailContainer;
    private View addLocationView;
    private View refreshView;
    private WeatherListener weatherListener;
    private boolean detailShown;
    ArrayList<Address> addresses = new ArrayList<>();
    HomePagerAdapter pagerAdapter;

    /**
     * The running home screen; the weather fragments take it when they are constructed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may restore fragments that read it.
        instance = this;
        super.onCreate(savedInstanceState);
        saveFirstStartSettings();
        createAdViews();
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mainLayout = findViewById(R.id.main_layout);
        detailContainer = findViewById(R.id.detail_container);
        addLocationView = findViewById(R.id.tv_add_location);
        refreshView = findViewById(R.id.iv_refresh_home);
        addLocationView.setOnClickListener(new AddLocationClickListener(this));
        refreshView.setOnClickListener(new ToolbarRefreshClickListener(this));

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // Set before setUp: the drawer toggle keeps the icon it finds as the one to show.
        setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout, toolbar);
        // The drawer's lock switch reports to the same listener as the overlay permission result.
        drawerFragment.setWeatherListener(weatherListener);
        // Set after setUp, whose drawer toggle takes the navigation click otherwise.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        setToolbarTitle(getString(R.string.app_name));
        loadPages();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The location screen may have changed the saved list; the drawer's Location row left
        // the drawer locked.
        if (!detailShown) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        loadPages();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadPages();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The drawer reads KEY_SETTINGS and KEY_REMEMBER when it starts, and nothing else writes
     * them: a first start writes the default settings and remembers each switch from then on.
     */
    private void saveFirstStartSettings() {
        if (PreferenceHelper.getObjectSPR("KEY_SETTINGS", Settings.class, this) == null) {
            PreferenceHelper.saveObjectSPR(new Settings(), "KEY_SETTINGS", this);
            PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", this);
        }
    }

    /**
     * The ad views the home page, the detail lists and the ad page put into their slots.
     */
    private void createAdViews() {
        WeatherConstants.homeBannerAdView = AdHelper.createBannerAd(getApplicationContext(), null);
        WeatherConstants.detailBannerAdView = AdHelper.createBannerAd(getApplicationContext(), null);
        WeatherConstants.nativeAdView = AdHelper.createNativeAd(getApplicationContext(), null);
        WeatherConstants.nativeHomeAdView = AdHelper.createNativeAd(getApplicationContext(), null);
        WeatherConstants.nativeBottomAdView = AdHelper.createNativeAd(getApplicationContext(), null);
        WeatherConstants.firstAdPlaceholder = AdHelper.createNativeAd(getApplicationContext(), null);
        WeatherConstants.secondAdPlaceholder = AdHelper.createNativeAd(getApplicationContext(), null);
    }

    /**
     * One page per location: the detected current location first, then the saved ones. A widget
     * tap names the location to show.
     */
    private void loadPages() {
        addresses = new ArrayList<>();
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", this)) {
            Address current = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, this);
            if (current != null) {
                addresses.add(current);
            }
        }
        ArrayList<Address> saved = Preference.getAddresses(this);
        if (saved != null) {
            addresses.addAll(saved);
        }
        // The ad page follows the locations while an ad can be shown.
        if (!addresses.isEmpty() && WeatherConstants.nativeAdAvailable) {
            addresses.add(new Address(getString(R.string.title_ad_page), true));
        }
        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        String widgetLocation = getIntent().getStringExtra("KEY_LOCATION_WIDGET");
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getFormatted_address().equals(widgetLocation)) {
                viewPager.setCurrentItem(i, false);
            }
        }
        if (addresses.isEmpty()) {
            addLocationView.setVisibility(View.VISIBLE);
            setToolbarTitle(getString(R.string.app_name));
        }
    }

    /**
     * Loads the page the pager shows; nothing else loads a page.
     */
    final void showPage(HomeFragment page, int position) {
        page.setAddress(addresses.get(position), false);
        page.updateAdsLayout();
    }

    /** Opens the location screen. */
    final void openLocations() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    final void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    final boolean isDetailShown() {
        return detailShown;
    }

    public void setMainBackground(int backgroundRes) {
        mainLayout.setBackgroundResource(backgroundRes);
    }

    public View getAddLocationView() {
        return addLocationView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
        toolbar.post(new ToolbarRelayoutRunnable(toolbar));
    }

    public void setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    /** Enables or disables the toolbar's refresh. */
    public void setRefreshEnabled(boolean enabled) {
        refreshView.setEnabled(enabled);
    }

    public void setWeatherListener(WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    /**
     * Shows the detail container in place of the pager, or the pager again.
     */
    public void setDetailShown(boolean shown) {
        detailShown = shown;
        detailContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(shown ? View.GONE : View.VISIBLE);
        refreshView.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public void openFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Closes the detail screen and returns to the pager; on the pager it goes to the previous
     * page.
     */
    public void navigateBack() {
        if (detailShown) {
            FragmentManager manager = getSupportFragmentManager();
            Fragment detail = manager.findFragmentById(R.id.detail_container);
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            } else if (detail != null) {
                manager.beginTransaction().remove(detail).commit();
            }
            setDetailShown(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
            int current = viewPager.getCurrentItem();
            if (current < addresses.size()) {
                setToolbarTitle(addresses.get(current).getFormatted_address());
            }
        } else if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        if (detailShown) {
            navigateBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Position 0 is the drawer's Location row, 1 its Home row.
     */
    @Override
    public void onPositionChanged(int position) {
        if (position == 0) {
            openLocations();
        } else if (detailShown) {
            navigateBack();
        }
    }

    /**
     * The result of the overlay permission the lock screen switch asked for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            boolean granted = WeatherUtils.canDrawOverlays(this);
            if (granted) {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, this);
                LockScreenHelper.getInstance().start(this);
            }
            if (weatherListener != null) {
                weatherListener.onStatusUpdated(granted, "LOCK_SETTINGS");
            }
        }
    }
}
