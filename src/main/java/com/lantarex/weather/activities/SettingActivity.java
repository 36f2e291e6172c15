/*
 * Runs the location screen: a search whose geocoding answer fills a result list, a saved list
 * whose rows can be removed, and a current-location lookup. Network answers return through
 * onSuccess and onError, dispatched by RequestType; an IP answer chains a reverse geocoding
 * request, whose first result becomes the saved current location. Adding a location or saving the
 * current one notifies the widgets and finishes, so MainActivity.onRestart reloads the pager.
 * Started with KEY_HAS_WIDGET, it only forwards the widget's location to MainActivity.
 */
package com.lantarex.weather.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.adapter.LocationSearchAdapter;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.CurrentLocation.AddressLocation;
import com.lantarex.weather.models.CurrentLocation.Components;
import com.lantarex.weather.models.CurrentLocation.CurrentLocation;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.network.ApiRequester;
import com.lantarex.weather.network.LocationLookup;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.ResponseCallback;
import com.lantarex.weather.network.UrlBuilder;
import com.lantarex.weather.widgets.WidgetsProvider;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The location screen: search a place and add it, remove a saved one, or add the current
 * location found from the network address. A widget tap passes through here to the home page of
 * its location.
 */
public class SettingActivity extends AppCompatActivity implements ResponseCallback {

    static final String ACTION_UPDATE_WIDGETS = "tonsoft_n.com.widgetsexample.intent.action.ACTION_UPDATE";

    private EditText searchText;
    private TextView messageText;
    private ListView savedList;
    private ListView resultList;
    /**
     * Replaced on each successful search; addLocation indexes it with the tapped row's position.
     */
    ArrayList<Address> results = new ArrayList<>();
    /**
     * confirmRemove reads a name by position and removeLocation passes that same position to
     * Preference.removeAddress, so this list must keep the stored order.
     */
    ArrayList<Address> savedAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A widget tap hands its location name to MainActivity, whose loadPages selects the page
        // with that formatted address. The return skips setContentView, so the view fields stay
        // null on this path.
        if (getIntent().getBooleanExtra("KEY_HAS_WIDGET", false)) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("KEY_LOCATION_WIDGET", getIntent().getStringExtra("KEY_LOCATION_WIDGET"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return;
        }
        setContentView(R.layout.activity_setting);
        searchText = (EditText) findViewById(R.id.et_search_location);
        messageText = (TextView) findViewById(R.id.tv_message_location);
        resultList = (ListView) findViewById(R.id.lv_search_location);
        savedList = (ListView) findViewById(R.id.lv_saved_location);
        findViewById(R.id.tv_search).setOnClickListener(new SearchClickListener(this));
        findViewById(R.id.tv_current_location).setOnClickListener(new CurrentLocationClickListener(this));
        showSavedLocations();
    }

    private void showSavedLocations() {
        ArrayList<Address> saved = Preference.getAddresses(this);
        // A null list from Preference becomes an empty one, so the adapter and confirmRemove
        // always have a list to index.
        savedAddresses = saved == null ? new ArrayList<Address>() : saved;
        savedList.setAdapter(new LocationSearchAdapter(this, savedAddresses, new SavedLocationSelectListener(this)));
    }

    final void showMessage(String message) {
        messageText.setText(message);
    }

    /** Looks the typed text up with the geocoding service. */
    final void search() {
        // Trimmed, so text of only spaces counts as empty: it shows the enter-location prompt and
        // sends no request.
        String text = searchText.getText().toString().trim();
        if (text.isEmpty()) {
            showMessage(getString(R.string.msg_enter_location));
            return;
        }
        showMessage(getString(R.string.msg_searching));
        new ApiRequester().enqueueRequest(UrlBuilder.geocodeUrl(text), "SEARCH_LOCATION", true, this,
                RequestType.LOCATION_REQUEST);
    }

    /** Finds the current location from the network address. */
    final void detectCurrentLocation() {
        showMessage(getString(R.string.msg_detecting));
        // The lookup reports back to this activity; onSuccess turns a CURRENT_LOCATION_IP answer's
        // latitude and longitude into a reverse geocoding request.
        new LocationLookup(this).lookupLocation(this);
    }

    final void addLocation(int position) {
        Preference.addAddress(this, results.get(position));
        // Finishing returns to MainActivity, whose onRestart reloads the pages from the saved
        // list.
        locationsChanged();
    }

    final void confirmRemove(int position) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_remove_location, savedAddresses.get(position).getFormatted_address()))
                .setPositiveButton(R.string.txt_remove, new RemoveLocationListener(this, position))
                .setNegativeButton(R.string.txt_keep, null)
                .show();
    }

    final void removeLocation(int position) {
        Preference.removeAddress(this, position);
        // Reloaded from Preference instead of editing savedAddresses in place, so the shown rows
        // match the stored positions for the next removal.
        showSavedLocations();
        notifyWidgets();
    }

    /** The widget shows the saved locations too. */
    private void notifyWidgets() {
        sendBroadcast(new Intent(this, WidgetsProvider.class).setAction(ACTION_UPDATE_WIDGETS));
    }

    /** Back to the pager, which shows the changed list. */
    private void locationsChanged() {
        notifyWidgets();
        finish();
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        Gson gson = new Gson();
        try {
            if (requestType == RequestType.LOCATION_REQUEST) {
                // The answer's "results" array is read as Address[]; three results fill three
                // rows. With no "results" key Gson yields null, Arrays.asList throws, and the
                // catch below shows the failure message.
                Address[] found = gson.fromJson(gson.fromJson(response, JsonObject.class).get("results"), Address[].class);
                results = new ArrayList<>(Arrays.asList(found));
                resultList.setAdapter(new LocationSearchAdapter(this, results, new SearchResultSelectListener(this)));
                showMessage(results.isEmpty() ? getString(R.string.msg_no_location_found) : "");
            } else if (requestType == RequestType.CURRENT_LOCATION_IP) {
                JsonObject place = gson.fromJson(response, JsonObject.class);
                // Second step of detection: the IP answer's latitude and longitude build the
                // reverse geocoding URL, whose answer comes back here as ADDRESS_DETAILS.
                new ApiRequester().enqueueRequest(UrlBuilder.reverseGeocodeUrl(place.get("latitude").getAsDouble(),
                        place.get("longitude").getAsDouble()), "ADDRESS_DETAILS", true, this, RequestType.ADDRESS_DETAILS);
            } else if (requestType == RequestType.ADDRESS_DETAILS) {
                // Only the first reverse geocoding result is used; an empty result list throws and
                // ends in the catch below.
                saveCurrentLocation(gson.fromJson(response, CurrentLocation.class).getResults().get(0));
            }
        } catch (RuntimeException e) {
            // An answer without the expected fields.
            showMessage(getString(R.string.msg_detect_failed));
        }
    }

    private void saveCurrentLocation(AddressLocation result) {
        Address address = new Address();
        address.setFormatted_address(result.formatted_address);
        address.setGeometry(result.geometry);
        // City comes from the "locality" component and country from the "country" one; with
        // several matches the last wins, and with none the field is left unset.
        for (Components component : result.address_components) {
            if (component.types.contains("locality")) {
                address.city = component.long_name;
            } else if (component.types.contains("country")) {
                address.country = component.long_name;
            }
        }
        // Saved under the keys MainActivity.loadPages reads, so once KEY_CURRENT_LOCATION is true
        // this address becomes the first page.
        PreferenceHelper.saveObjectSPR(address, "KEY_OBJECT_ADDRESS", this);
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, this);
        locationsChanged();
    }

    /**
     * May come from a worker thread (the location key task), so the message is shown on the main
     * thread.
     */
    @Override
    public void onError(RequestType requestType, int code, String message) {
        // Code -101 with a non-empty message shows that message; any other code, such as 404,
        // shows the generic network text.
        String text = code == -101 && !message.isEmpty() ? message : getString(R.string.network);
        runOnUiThread(new ShowMessageRunnable(this, text));
    }
}
