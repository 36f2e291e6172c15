/*
 * Checks that LocationKeyTask, given an empty key or the key already saved, starts no lookup and
 * leaves SettingActivity showing the detection-failed message.
 */
package com.lantarex.weather.network;

import android.widget.TextView;

import com.lantarex.weather.R;
import com.lantarex.weather.TestSupport;
import com.lantarex.weather.activities.SettingActivity;
import com.lantarex.weather.database.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationKeyTaskTest {

    /**
     * A key the service refuses to issue (empty) or the one already kept starts no lookup: the
     * location screen hears -101 and says the detection failed.
     */
    @Test
    public void aRefusedKeyFailsTheDetection() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView message = (TextView) screen.findViewById(R.id.tv_message_location);
        LocationLookup lookup = new LocationLookup(screen);

        new LocationKeyTask(lookup, screen).saveAndLookupKey("");
        // The result reaches the screen through posted work, so it is only visible after idling.
        TestSupport.idle();
        assertEquals("Detect current location failed.", message.getText().toString());

        // KEY1 is saved first so the same key counts as already kept. The message is cleared so
        // the next assertion proves a fresh failure, and the saved key stays KEY1.
        PreferenceHelper.saveApiKeyFindLocation(screen, "KEY1");
        message.setText("");
        new LocationKeyTask(lookup, screen).saveAndLookupKey("KEY1");
        TestSupport.idle();
        assertEquals("Detect current location failed.", message.getText().toString());
        assertEquals("KEY1", PreferenceHelper.getApiKeyFindLocation(screen));
    }
}
