// Part of the stand-in for the app's weather proxy (see WeatherServiceStandIn): computes the
// forecast.io-shaped answer for a latitude, longitude and time. No canned data; every value is a
// smooth, deterministic function of (lat, lng rounded to 0.1 degree, Unix time).
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Synthetic weather in forecast.io units "us": F, mph, inches/hour, hPa, fractions 0..1. */
final class ForecastModel {
    private static final long HOUR = 3600L, DAY = 86400L;

    private final double lat, lng;
    private final long latKey, lngKey;
    private final int offsetHours;
    private final Map<Long, long[]> sunCache = new HashMap<Long, long[]>();

    ForecastModel(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.latKey = Math.round(lat * 10);
        this.lngKey = Math.round(lng * 10);
        this.offsetHours = (int) Math.max(-12, Math.min(12, Math.round(lng / 15.0)));
    }

    /** Etc/GMT ids have the inverted sign: UTC+7 is "Etc/GMT-7". */
    String timezoneId() {
        if (offsetHours == 0) return "Etc/GMT";
        return offsetHours > 0 ? "Etc/GMT-" + offsetHours : "Etc/GMT+" + (-offsetHours);
    }

    /** The whole answer for the instant {@code now} (Unix seconds). */
    String toJson(long now) {
        Sample cur = at(now);
        long hourStart = Math.floorDiv(now, HOUR) * HOUR;
        List<Sample> hours = new ArrayList<Sample>();
        for (int i = 0; i < 48; i++) hours.add(at(hourStart + i * HOUR));
        List<Sample> days = new ArrayList<Sample>();
        long today = dayStart(now);
        for (int i = 0; i < 8; i++) days.add(day(today + i * DAY));

        List<Object> hourJson = new ArrayList<Object>(), dayJson = new ArrayList<Object>();
        for (Sample s : hours) hourJson.add(s.json(false));
        for (Sample s : days) dayJson.add(s.json(true));
        return Json.obj(
                "latitude", lat, "longitude", lng, "timezone", timezoneId(), "offset", offsetHours,
                "currently", cur.json(false),
                "hourly", Json.obj("summary", mode(hours).summary, "icon", mode(hours).icon, "data", hourJson),
                "daily", Json.obj("summary", mode(days).summary, "icon", mode(days).icon, "data", dayJson),
                "flags", Json.obj("units", "us", "sources", java.util.Collections.singletonList("standin"))).toString();
    }

    /** Local midnight (in the Etc/GMT zone) of the day containing t. */
    long dayStart(long t) {
        long off = offsetHours * HOUR;
        return Math.floorDiv(t + off, DAY) * DAY - off;
    }

    /** Values at one instant. */
    Sample at(long t) {
        Sample s = new Sample();
        s.time = t;
        double synoptic = noise(t, 10, 24 * HOUR);   // slow "weather system" term: wet and dry days
        double cloudRaw = 0.45 * synoptic + 0.35 * noise(t, 1, 6 * HOUR) + 0.2 * noise(t, 2, 2 * HOUR);
        s.cloud = clamp((cloudRaw - 0.25) / 0.5, 0, 1);
        s.precip = 0;
        double wet = noise(t, 3, 3 * HOUR);
        if (s.cloud > 0.7 && wet > 0.45 && synoptic > 0.5) { // rain under thick cloud on wet days only
            s.precip = (wet - 0.45) / 0.55 * (s.cloud - 0.7) / 0.3 * 0.5;
            if (s.precip < 0.002) s.precip = 0;
        }
        double solarHour = floorMod(t / 3600.0 + lng / 15.0, 24.0);
        double diurnal = Math.cos(2 * Math.PI * (solarHour - 15) / 24.0);   // +1 at 15:00, -1 at 03:00
        double doy = floorMod(t / 86400.0, 365.2425);                      // 0 = 1 January
        double season = Math.cos(2 * Math.PI * (doy - 200) / 365.2425) * (lat >= 0 ? 1 : -1);
        s.temp = 80 - 0.0115 * lat * lat + (1 + 0.3 * Math.abs(lat)) * season
                + (4 + 6 * (1 - s.cloud)) * diurnal + 10 * (noise(t, 4, 12 * HOUR) - 0.5) - 10 * s.precip;
        s.humidity = clamp(0.4 + 0.35 * s.cloud + 0.15 * noise(t, 5, 8 * HOUR)
                + (s.precip > 0 ? 0.12 : 0) - 0.08 * diurnal, 0.05, 1.0);
        double n6 = noise(t, 6, 8 * HOUR);
        s.wind = 1.5 + 22 * n6 * n6 + 8 * noise(t, 7, HOUR);
        s.bearing = (int) floorMod(Math.round(noise(t, 8, 12 * HOUR) * 720), 360);
        s.pressure = 1013 + 14 * (noise(t, 9, 24 * HOUR) - 0.5) - 8 * (s.cloud - 0.5);
        s.dew = dewPoint(s.temp, s.humidity);
        s.apparent = apparent(s.temp, s.humidity, s.wind);
        long[] sun = sun(dayStart(t));
        s.roundAll();
        classify(s, t >= sun[0] && t < sun[1]);
        return s;
    }

    /** One daily entry: aggregates of the 24 hourly values of the local day starting at ds. */
    private Sample day(long ds) {
        Sample d = new Sample();
        d.time = ds;
        d.tMin = Double.MAX_VALUE;
        d.tMax = -Double.MAX_VALUE;
        d.appMax = -Double.MAX_VALUE;
        double tSum = 0, bx = 0, by = 0;
        for (int h = 0; h < 24; h++) {
            Sample s = at(ds + h * HOUR + HOUR / 2);
            d.tMin = Math.min(d.tMin, s.temp);
            d.tMax = Math.max(d.tMax, s.temp);
            d.appMax = Math.max(d.appMax, s.apparent);
            tSum += s.temp;
            d.dew += s.dew / 24;
            d.humidity += s.humidity / 24;
            d.pressure += s.pressure / 24;
            d.wind += s.wind / 24;
            d.cloud += s.cloud / 24;
            d.precip += s.precip / 24;
            bx += Math.cos(Math.toRadians(s.bearing));
            by += Math.sin(Math.toRadians(s.bearing));
        }
        d.temp = tSum / 24;
        d.bearing = (int) floorMod(Math.round(Math.toDegrees(Math.atan2(by, bx))), 360);
        long[] sun = sun(ds);
        d.sunrise = sun[0];
        d.sunset = sun[1];
        d.roundAll();
        classify(d, true);
        return d;
    }

    /** Summary and icon from the computed values. */
    static void classify(Sample s, boolean isDay) {
        String dn = isDay ? "-day" : "-night";
        if (s.precip > 0) {
            if (s.temp <= 28) { s.summary = "Snow"; s.icon = "snow"; }
            else if (s.temp <= 32) { s.summary = "Sleet"; s.icon = "sleet"; }
            else if (s.wind >= 25) { s.summary = "Rain and Breezy"; s.icon = "rain"; }
            else if (s.precip >= 0.3) { s.summary = "Heavy Rain"; s.icon = "rain"; }
            else if (s.precip >= 0.1) { s.summary = "Rain"; s.icon = "rain"; }
            else if (s.precip >= 0.02) { s.summary = "Light Rain"; s.icon = "rain"; }
            else { s.summary = "Drizzle"; s.icon = "rain"; }
        } else if (s.wind >= 25) { s.summary = "Breezy"; s.icon = "wind"; }
        else if (s.humidity >= 0.95 && s.wind < 5) { s.summary = "Foggy"; s.icon = "fog"; }
        else if (s.cloud >= 0.9) { s.summary = "Overcast"; s.icon = "cloudy"; }
        else if (s.cloud >= 0.6) { s.summary = "Mostly Cloudy"; s.icon = "cloudy"; }
        else if (s.cloud >= 0.25) { s.summary = "Partly Cloudy"; s.icon = "partly-cloudy" + dn; }
        else { s.summary = "Clear"; s.icon = "clear" + dn; }
    }

    /**
     * Sunrise and sunset (Unix seconds) for the local day starting at ds, from the standard
     * sunrise equation (about a minute of accuracy). Clamped into the day; in polar day the sun
     * "rises" at midnight and "sets" at the end of the day, in polar night both equal solar noon.
     */
    long[] sun(long ds) {
        long[] cached = sunCache.get(ds);
        if (cached != null) return cached;
        double jdNoon = (ds + DAY / 2) / 86400.0 + 2440587.5;
        double n = Math.round(jdNoon - 2451545.0 + lng / 360.0);
        double jStar = n - lng / 360.0;
        double m = Math.toRadians(floorMod(357.5291 + 0.98560028 * jStar, 360));
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians(floorMod(Math.toDegrees(m) + c + 180 + 102.9372, 360));
        double jTransit = 2451545.0 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double sinDec = Math.sin(lambda) * Math.sin(Math.toRadians(23.4397));
        double cosDec = Math.cos(Math.asin(sinDec));
        double phi = Math.toRadians(lat);
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * sinDec) / (Math.cos(phi) * cosDec);
        double w = Math.toDegrees(Math.acos(clamp(cosW, -1, 1)));
        long transit = Math.round((jTransit - 2440587.5) * 86400.0);
        long half = Math.round(w / 360.0 * 86400.0);
        long[] r = cosW < -1 ? new long[]{ds, ds + DAY - 1}
                : new long[]{Math.max(ds, transit - half), Math.min(ds + DAY - 1, transit + half)};
        if (r[0] > r[1]) r[0] = r[1] = Math.max(ds, Math.min(ds + DAY - 1, transit));
        sunCache.put(ds, r);
        return r;
    }

    /** The first entry having the most frequent summary (ties go to the earliest summary). */
    private static Sample mode(List<Sample> list) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Map<String, Sample> first = new HashMap<String, Sample>();
        for (Sample s : list) {
            Integer c = counts.get(s.summary);
            counts.put(s.summary, c == null ? 1 : c + 1);
            if (c == null) first.put(s.summary, s);
        }
        String best = null;
        for (Map.Entry<String, Integer> e : counts.entrySet())
            if (best == null || e.getValue() > counts.get(best)) best = e.getKey();
        return first.get(best);
    }

    private static double dewPoint(double tempF, double rh) {
        double tc = (tempF - 32) / 1.8, a = 17.62, b = 243.12;
        double g = Math.log(rh) + a * tc / (b + tc);
        return b * g / (a - g) * 1.8 + 32;
    }

    private static double apparent(double t, double rh, double v) {
        if (t <= 50 && v >= 3) {
            double p = Math.pow(v, 0.16);
            return 35.74 + 0.6215 * t - 35.75 * p + 0.4275 * t * p;
        }
        if (t >= 80) {
            double r = rh * 100;
            return -42.379 + 2.04901523 * t + 10.14333127 * r - 0.22475541 * t * r - 0.00683783 * t * t
                    - 0.05481717 * r * r + 0.00122874 * t * t * r + 0.00085282 * t * r * r
                    - 0.00000199 * t * t * r * r;
        }
        return t;
    }

    /** Value noise in [0,1): hash at each multiple of period, smoothstep-interpolated between. */
    private double noise(long t, int channel, long period) {
        long k = Math.floorDiv(t, period);
        double f = (double) (t - k * period) / period;
        f = f * f * (3 - 2 * f);
        return hash(k, channel) * (1 - f) + hash(k + 1, channel) * f;
    }

    private double hash(long slot, int channel) {
        long z = latKey * 0x9E3779B97F4A7C15L ^ lngKey * 0xC2B2AE3D27D4EB4FL
                ^ slot * 0x165667B19E3779F9L ^ channel * 0x27D4EB2F165667C5L;
        for (int i = 0; i < 2; i++) {
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            z ^= z >>> 31;
        }
        return (z >>> 11) * 0x1.0p-53;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static double floorMod(double v, double m) {
        double r = v % m;
        return r < 0 ? r + m : r;
    }

    private static double round(double v, int decimals) {
        return BigDecimal.valueOf(v).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** One hourly, current or daily data point. */
    static final class Sample {
        long time, sunrise, sunset;
        double temp, apparent, dew, humidity, pressure, wind, cloud, precip, tMin, tMax, appMax;
        int bearing;
        String summary, icon;

        /** Rounds to the printed precision, so the summary follows from the values as printed. */
        void roundAll() {
            temp = round(temp, 2); apparent = round(apparent, 2); dew = round(dew, 2);
            tMin = round(tMin, 2); tMax = round(tMax, 2); appMax = round(appMax, 2);
            humidity = round(humidity, 2); pressure = round(pressure, 1); wind = round(wind, 2);
            cloud = round(cloud, 2); precip = round(precip, 4);
        }

        Json.Raw json(boolean daily) {
            List<Object> kv = new ArrayList<Object>();
            add(kv, "time", time, "summary", summary, "icon", icon);
            if (daily) {
                add(kv, "temperatureMin", tMin, "temperatureMax", tMax, "apparentTemperatureMax", appMax);
            } else {
                add(kv, "temperature", temp, "apparentTemperature", apparent);
            }
            add(kv, "dewPoint", dew, "humidity", humidity, "pressure", pressure, "windSpeed", wind,
                    "windBearing", bearing, "cloudCover", cloud, "precipIntensity", precip);
            if (daily) add(kv, "sunriseTime", sunrise, "sunsetTime", sunset);
            return Json.obj(kv.toArray());
        }

        private static void add(List<Object> kv, Object... more) {
            java.util.Collections.addAll(kv, more);
        }
    }
}
