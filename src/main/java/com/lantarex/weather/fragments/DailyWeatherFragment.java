/*
 * Shows a list of daily forecasts handed in through the fragment arguments, with a banner ad at
 * the bottom. onCreateView inflates the layout, sets static open flags in WeatherConstants and
 * runs initViews. initViews reads the serialized day list and the time zone, fills items through
 * loadItems and attaches the adapter. When the temperature or distance unit changes, a new adapter
 * is built over the same items with the current settings.
 */
package com.lantarex.weather.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantarex.weather.R;
import com.lantarex.weather.adapter.WeatherListAdapter;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.util.AdHelper;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

import java.util.ArrayList;

public class DailyWeatherFragment extends WeatherBaseFragment {

    private WeatherListAdapter adapter;
    /**
     * Rows given to the adapter: the day data plus whatever WeatherUtils.insertAdPlaceholders
     * adds, which is why the elements are Object.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private ArrayList<DataDay> data = new ArrayList<>();
    private View rootView;
    private ListView listView;
    private LinearLayout bannerView;
    private String timeZone;


    /**
     * Clears items before refilling it, so repeated calls do not duplicate rows; data must be
     * non-null, because addAll(null) throws.
     */
    private void loadItems() {
        items.clear();
        items.addAll(data);
        WeatherUtils.insertAdPlaceholders(items);
    }


    private void initViews() {

        listView = (ListView) rootView.findViewById(R.id.lvDay);
        bannerView = (LinearLayout) rootView.findViewById(R.id.ll_banner_bottom);
        applyBanner();
        mainActivity.setToolbarTitle(getResources().getString(R.string.title_daily_weather));
        mainActivity.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        Bundle b = getArguments();
        // The cast assumes KEY_DAY holds a list of DataDay.
        data = (ArrayList<DataDay>) b.getSerializable("KEY_DAY");
        loadItems();
        timeZone = b.getString("KEY_TIMEZONE");
        // Items go in the slot after the null, the reverse of HourlyWeatherFragment, and are
        // paired with dailyListOption.
        adapter = new WeatherListAdapter(getActivity(), null, items, timeZone, WeatherConstants.dailyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        // With no rows, the list is hidden and the activity falls back to the bg1 background.
        if (items.size() == 0) {
            listView.setVisibility(View.GONE);
            mainActivity.setMainBackground(R.drawable.bg1);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // The unit flags are read only by the constructor, so building a new adapter is how the
        // list picks up a new unit.
        adapter = new WeatherListAdapter(getActivity(), null, items, timeZone, WeatherConstants.dailyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        adapter = new WeatherListAdapter(getActivity(), null, items, timeZone, WeatherConstants.dailyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void applyBanner() {
        AdHelper.loadAd(bannerView, WeatherConstants.detailBannerAdView);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_list_day, container, false);
        WeatherConstants.dailyOpened = true;
        WeatherConstants.detailOpenCount ++;
        initViews();
        return rootView;
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
