// STAND-IN, not the real thing. This server stands in for the two remote services the app's
// network/UrlBuilder names, which cannot be reached here:
//  * the weather proxy "https://weather-api.example/public/api.php?param=..." that forwards
//    forecast.io forecasts (type=2), Google geocoding (type=4) and hands out ipfind.co keys
//    (type=1), answering in the padded gzip+Base64 form that WeatherUtils.decodeCompressed reads;
//  * the IP-location service "https://ipfind.co/me?auth=KEY", answering plain JSON.
// Forecasts are computed (ForecastModel), places come from places.csv beside this file.
// JDK only (com.sun.net.httpserver); Java 8 syntax because the build compiles stubs/ with -source 1.8.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the weather proxy service and the IP-location service that the app's UrlBuilder
 * names; point the app's base URLs at {@link #apiUrl()} and {@link #ipUrl()}. Binds 127.0.0.1 only.
 */
public final class WeatherServiceStandIn implements HttpHandler {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Place> places;
    private final AtomicInteger requests = new AtomicInteger();
    private final Set<String> ipKeys = ConcurrentHashMap.newKeySet();

    private WeatherServiceStandIn(HttpServer server, ExecutorService pool, List<Place> places) {
        this.server = server;
        this.pool = pool;
        this.places = places;
    }

    /** Starts on 127.0.0.1:port; 0 picks a free port. */
    public static WeatherServiceStandIn start(int port) throws IOException {
        List<Place> places = loadPlaces();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        WeatherServiceStandIn s = new WeatherServiceStandIn(server, pool, places);
        server.createContext("/", s);
        server.setExecutor(pool);
        server.start();
        return s;
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/public/api.php";
    }

    public String ipUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/me";
    }

    /** Requests received so far, on any path. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        WeatherServiceStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("weather proxy: " + s.apiUrl());
        System.out.println("ip service:    " + s.ipUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed");
            } else if ("/public/api.php".equals(path)) {
                handleApi(ex);
            } else if ("/me".equals(path)) {
                handleIp(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", "stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, String> query;
        try {
            String param = queryParams(ex.getRequestURI().getRawQuery(), true).get("param");
            query = queryParams(decodeRequest(param), false);
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=utf-8", "undecodable param");
            return;
        }
        String type = query.get("type"), request = query.get("request");
        String answer;
        try {
            if ("1".equals(type)) {
                answer = newIpKey();
            } else if ("2".equals(type) && request != null) {
                answer = forecast(request);
            } else if ("4".equals(type) && request != null) {
                answer = geocode(request);
            } else {
                send(ex, 400, "text/plain; charset=utf-8", "unknown type or missing request");
                return;
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "text/plain; charset=utf-8", "bad request: " + e.getMessage());
            return;
        }
        send(ex, 200, "text/plain; charset=utf-8", encodeAnswer(answer));
    }

    private void handleIp(HttpExchange ex) throws IOException {
        String key = queryParams(ex.getRequestURI().getRawQuery(), true).get("auth");
        // Unlike ipfind.co, which checks keys registered with that service, this stub accepts only
        // keys it handed out through type=1 since it started; they are kept in memory and lost on
        // stop.
        if (key == null || !ipKeys.contains(key)) {
            send(ex, 401, "application/json; charset=utf-8",
                    Json.obj("error", "Invalid or missing auth key", "status", 401).toString());
            return;
        }
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        // Unlike ipfind.co, which locates any public address, this stub answers only for client
        // addresses listed in places.csv and gives 404 for every other caller.
        for (Place p : places) {
            if (ip.equals(p.clientAddress)) {
                send(ex, 200, "application/json; charset=utf-8", Json.obj("ip", ip, "city", p.name,
                        "country", p.country, "latitude", p.lat, "longitude", p.lng).toString());
                return;
            }
        }
        send(ex, 404, "application/json; charset=utf-8",
                Json.obj("error", "No location known for " + ip, "status", 404).toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the three request types ---------------------------------------------------------

    private String newIpKey() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        ipKeys.add(sb.toString());
        return sb.toString();
    }

    /** ".../forecast/KEY/lat,lng[?...]" */
    private static String forecast(String request) {
        // Only the lat,lng after the last slash is read, so the key segment is ignored, whereas
        // forecast.io rejects keys it does not know. Query options such as units or exclude are
        // also dropped, whereas forecast.io applies them.
        String tail = request.substring(request.lastIndexOf('/') + 1);
        if (tail.indexOf('?') >= 0) tail = tail.substring(0, tail.indexOf('?'));
        double[] ll = latLng(tail);
        return new ForecastModel(ll[0], ll[1]).toJson(System.currentTimeMillis() / 1000L);
    }

    /** ".../geocode/json?address=TEXT" or "...?latlng=LAT,LNG" (the &key= part arrives separately). */
    private String geocode(String request) {
        int q = request.indexOf('?');
        // No API key is checked here, whereas Google's geocoding rejects requests without a valid
        // key with status REQUEST_DENIED.
        Map<String, String> params = queryParams(q < 0 ? "" : request.substring(q + 1), true);
        List<Place> found = new ArrayList<Place>();
        if (params.containsKey("latlng")) {
            double[] ll = latLng(params.get("latlng"));
            Place best = null;
            double bestKm = Double.MAX_VALUE;
            // Reverse geocoding here returns only the single nearest row of places.csv, however
            // far away it is, whereas Google returns the addresses found at the point itself.
            for (Place p : places) {
                double km = distanceKm(ll[0], ll[1], p.lat, p.lng);
                if (km < bestKm) { bestKm = km; best = p; }
            }
            if (best != null) found.add(best);
        } else if (params.containsKey("address")) {
            String needle = params.get("address").trim().toLowerCase(Locale.ROOT);
            for (int rank = 0; rank < 3 && !needle.isEmpty(); rank++) {
                for (Place p : places) if (matchRank(p, needle) == rank) found.add(p);
            }
        } else {
            throw new IllegalArgumentException("geocode needs address or latlng");
        }
        List<Object> results = new ArrayList<Object>();
        for (Place p : found) {
            // Each result carries only formatted_address, geometry.location and two address
            // components, whereas Google's results also carry fields such as place_id, types and a
            // viewport.
            results.add(Json.obj(
                    "formatted_address", p.name + ", " + p.country,
                    "geometry", Json.obj("location", Json.obj("lat", p.lat, "lng", p.lng)),
                    "address_components", Json.arr(java.util.Arrays.asList(
                            Json.obj("long_name", p.name, "short_name", p.name,
                                    "types", java.util.Arrays.asList("locality", "political")),
                            Json.obj("long_name", p.country, "short_name", p.countryCode,
                                    "types", java.util.Arrays.asList("country", "political"))))));
        }
        return Json.obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK").toString();
    }

    /** 0 exact, 1 name prefix, 2 substring of name or "name, country", 3 no match. */
    private static int matchRank(Place p, String needle) {
        String name = p.name.toLowerCase(Locale.ROOT);
        String full = (p.name + ", " + p.country).toLowerCase(Locale.ROOT);
        if (name.equals(needle) || full.equals(needle)) return 0;
        if (name.startsWith(needle)) return 1;
        return name.contains(needle) || full.contains(needle) ? 2 : 3;
    }

    private static double[] latLng(String s) {
        String[] parts = s == null ? new String[0] : s.split(",");
        if (parts.length != 2) throw new IllegalArgumentException("expected lat,lng: " + s);
        double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) throw new IllegalArgumentException("out of range: " + s);
        return new double[]{lat, lng};
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- wire encoding (mirror of WeatherUtils.encodeCompressed / decodeCompressed) ------

    /** URL-decoded param value: drop first 5, last 5, then chars 10..14; Base64; gunzip. */
    static String decodeRequest(String param) throws IOException {
        String s = param.replace(' ', '+'); // a raw '+' that the query decoding turned into a space
        s = s.substring(5, s.length() - 5);
        s = s.substring(0, 10) + s.substring(15);
        return new String(gunzip(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    /** URL-encode, gzip, Base64, pad: 5 random + first 10 + 5 random + rest + 5 random. */
    static String encodeAnswer(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        String b64 = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return random(5) + b64.substring(0, 10) + random(5) + b64.substring(10) + random(5);
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String random(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        return sb.toString();
    }

    /** Splits a&b=c on '&' and the first '='; values are URL-decoded only if asked. */
    private static Map<String, String> queryParams(String query, boolean urlDecode) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) return m;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(k, urlDecode ? URLDecoder.decode(v, "UTF-8") : v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    // ---- place table ---------------------------------------------------------------------

    static final class Place {
        final String name, country, countryCode, clientAddress;
        final double lat, lng;

        Place(String name, String country, double lat, double lng, String clientAddress, String countryCode) {
            this.name = name;
            this.country = country;
            this.lat = lat;
            this.lng = lng;
            this.clientAddress = clientAddress;
            this.countryCode = countryCode;
        }
    }

    /** Class path resource /standin/places.csv, else stubs/standin/places.csv from the working dir. */
    private static List<Place> loadPlaces() throws IOException {
        InputStream in = WeatherServiceStandIn.class.getResourceAsStream("/standin/places.csv");
        if (in == null) {
            File f = new File("stubs/standin/places.csv");
            if (!f.isFile()) throw new IOException("places.csv not on the class path and not at " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        String text;
        try {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        Map<String, String> codes = new HashMap<String, String>();
        for (String cc : Locale.getISOCountries())
            codes.put(new Locale("", cc).getDisplayCountry(Locale.ENGLISH).toLowerCase(Locale.ROOT), cc);
        List<Place> list = new ArrayList<Place>();
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#") || line.toLowerCase(Locale.ROOT).startsWith("name,")) continue;
            String[] f = line.split(",", -1);
            if (f.length < 4) throw new IOException("places.csv line " + (i + 1) + ": expected name,country,lat,lng,client_address");
            String country = f[1].trim();
            String code = codes.get(country.toLowerCase(Locale.ROOT));
            list.add(new Place(f[0].trim(), country, Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()),
                    f.length > 4 ? f[4].trim() : "", code != null ? code : country));
        }
        return Collections.unmodifiableList(list);
    }
}
