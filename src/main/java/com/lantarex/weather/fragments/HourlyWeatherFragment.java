package com.lantarex.weather.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantarex.weather.R;
import com.lantarex.weather.adapter.WeatherListAdapter;
import com.lantarex.weather.models.Weather.DataHour;
import com.lantarex.weather.util.AdHelper;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

import java.util.ArrayList;

/**
 * Shows the hourly forecast passed in as the "KEY_HOURLY" argument, with ad placeholders mixed
 * into the list.
 */
public class HourlyWeatherFragment extends WeatherBaseFragment {

    private WeatherListAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    private ArrayList<DataHour> data = new ArrayList<>();
    private View rootView;
    private ListView listView;
    private LinearLayout bannerView;
    private String timeZone;


    /**
     * Refills the same items list instead of replacing it. Null data, such as a missing argument,
     * leaves items as it was.
     */
    private void loadItems() {

        if (data != null) {
            items.clear();
            items.addAll(data);
            WeatherUtils.insertAdPlaceholders(items);
        }
    }


    private void initViews() {

        listView = (ListView) rootView.findViewById(R.id.lvHour);
        bannerView = (LinearLayout) rootView.findViewById(R.id.ll_banner_bottom);
        // bannerView must already be looked up, because applyBanner passes it to AdHelper.
        applyBanner();
        mainActivity.setToolbarTitle(getResources().getString(R.string.title_hourly_weather));
        mainActivity.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        Bundle b = getArguments();
        // getSerializable returns null when the key is absent, and loadItems tolerates that.
        data = (ArrayList<DataHour>) b.getSerializable("KEY_HOURLY");
        loadItems();
        timeZone = b.getString("KEY_TIMEZONE");
        // The hourly adapter takes items as its second argument with null third.
        // DailyWeatherFragment passes them the other way round.
        adapter = new WeatherListAdapter(getActivity(), items, null, timeZone, WeatherConstants.hourlyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty list hides the ListView and falls back to the bg1 background.
        if (items.size() == 0) {
            listView.setVisibility(View.GONE);
            mainActivity.setMainBackground(R.drawable.bg1);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        // A new adapter is built rather than just notified, so the current unit and time-format
        // settings are read again.
        adapter = new WeatherListAdapter(getActivity(), items, null, timeZone, WeatherConstants.hourlyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        adapter = new WeatherListAdapter(getActivity(), items, null, timeZone, WeatherConstants.hourlyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        adapter = new WeatherListAdapter(getActivity(), items, null, timeZone, WeatherConstants.hourlyListOption, isFahrenheit(), isMetricDistance(), isTimeFormat12h());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void applyBanner() {
        AdHelper.loadAd(bannerView, WeatherConstants.detailBannerAdView);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
        // These globals change on every view creation, so returning to this screen counts again in
        // detailOpenCount.
        WeatherConstants.hourlyOpened = true;
        WeatherConstants.detailOpenCount ++;
        initViews();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
