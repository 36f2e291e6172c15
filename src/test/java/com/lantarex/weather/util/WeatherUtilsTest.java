/*
 * Checks WeatherUtils' compress-and-encode round trip and how forecast icon names map to
 * drawables.
 */
package com.lantarex.weather.util;

import com.lantarex.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    /**
     * What encodeCompressed sends, URL-decoded by the server, is what decodeCompressed reads back
     * from an answer: padding, Base64 and gzip undone, then the URL encoding of the text.
     */
    @Test
    public void decodingUndoesEncoding() {
        // The JSON holds &, = and accented letters, which URL encoding changes. A round trip that
        // skipped or reordered a step would not give the text back.
        String json = "{\"summary\":\"Rain & wind\",\"city\":\"Hà Nội\",\"q\":\"a=b\"}";
        String sent = WeatherUtils.encodeCompressed(WeatherUtils.urlEncode(json));

        assertEquals(json, WeatherUtils.decodeCompressed(WeatherUtils.urlDecode(sent)));
        // Empty or too-short input gives null instead of an exception.
        assertNull(WeatherUtils.decodeCompressed(""));
        assertNull(WeatherUtils.decodeCompressed("too short"));
    }

    @Test
    public void iconsAndBackgroundsFollowTheForecastIcon() {
        assertEquals(R.drawable.rain_bg, WeatherUtils.getBackgroundRes("rain"));
        assertEquals(R.drawable.clear_night_bg, WeatherUtils.getBackgroundRes("clear-night"));
        // Names with no drawable of their own fall back: hail to bg1, sleet to the cloudy icon,
        // and an empty name to the cloudy or default drawable.
        assertEquals(R.drawable.bg1, WeatherUtils.getBackgroundRes("hail"));
        assertEquals(R.drawable.ic_sun_max, WeatherUtils.getMaxIconRes("clear-day"));
        assertEquals(R.drawable.ic_cloudy_max, WeatherUtils.getMaxIconRes("sleet"));
        assertEquals(R.drawable.snow_min, WeatherUtils.getMinIconRes("snow"));
        assertEquals(R.drawable.ic_cloudy_min, WeatherUtils.getMinIconRes(""));
        assertEquals(R.drawable.fog_widget_bg, WeatherUtils.getWidgetBgRes("fog"));
        assertEquals(R.drawable.default_bg_widget, WeatherUtils.getWidgetBgRes(""));
    }
}
