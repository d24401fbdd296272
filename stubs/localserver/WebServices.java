// Stands in for the outside web services the app calls besides its taxi server: Google's geocoding,
// place autocomplete and place details (service/GeoLookupService) and Yandex's geocoder and suggest
// (service/YandexGeocoder), answering from the gazetteer of addresses.csv (AddressData); and registers
// the bank's card pages (BankServer). The app reaches them through the resource strings
// google_maps_api_base, yandex_geocoder_base and yandex_suggest_base (src/test/res/values/hosts.xml).
package localserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers Google geocoding, autocomplete and place-details requests and Yandex geocoder and
 * suggest requests by searching a gazetteer that is rebuilt from AddressData on every call, and
 * mounts BankServer on the same HttpServer; each handler goes through answer, which replies 200
 * with the built body or, if building it throws, 400 with the exception text.
 */
public final class WebServices {
    private WebServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/google/maps/api/", ex -> answer(ex, "application/json", () -> google(ex)));
        server.createContext("/yandex/geocode/1.x/", ex -> answer(ex, "application/json", () -> yandexGeocode(ex)));
        server.createContext("/yandex/suggest/suggest-geo", ex -> answer(ex, "application/javascript",
                () -> "suggest.apply(" + json(yandexSuggest(query(ex))) + ")"));
        server.createContext(BankServer.PATH + "/", new BankServer());
        BankServer.setAddress("127.0.0.1:" + server.getAddress().getPort());
    }

    /** One address of the gazetteer: a city (locality), street, house, station or other place. */
    static final class Entry {
        String id, kind, name, street = "", house = "", city = "";
        double lat, lon;

        String text() {
            return kind.equals("house") ? street + ", " + house : name;
        }

        double distance(double[] from) {
            double dy = (lat - from[0]) * 111320, dx = (lon - from[1]) * 111320 * Math.cos(Math.toRadians(lat));
            return Math.sqrt(dx * dx + dy * dy);
        }
    }

    static List<Entry> gazetteer() {
        List<Entry> res = new ArrayList<>();
        for (String[] r : AddressData.rows("city"))
            entry(res, r, "locality", r[AddressData.NAME], AddressData.latLon(r));
        for (String[] s : AddressData.rows("street")) {
            double lat = 0, lon = 0;
            int n = 0;
            for (String[] b : AddressData.rows("building"))
                if (AddressData.num(b, AddressData.PARENT) == AddressData.num(s, AddressData.IDX)) {
                    lat += AddressData.latLon(b)[0];
                    lon += AddressData.latLon(b)[1];
                    n++;
                }
            if (n > 0)
                entry(res, s, "street", AddressData.text(s), new double[]{lat / n, lon / n}).street = AddressData.text(s);
        }
        for (String[] b : AddressData.rows("building")) {
            Entry e = entry(res, b, "house", AddressData.text(b), AddressData.latLon(b));
            e.street = AddressData.text(AddressData.row("street", AddressData.num(b, AddressData.PARENT)));
            e.house = b[AddressData.NAME];
        }
        for (String[] p : AddressData.rows("place")) {
            String category = AddressData.row("placecat", AddressData.num(p, AddressData.EXTRA))[AddressData.NAME];
            entry(res, p, category.toLowerCase(Locale.ROOT).contains("вокзал") ? "station" : "place",
                    p[AddressData.NAME], AddressData.latLon(p));
        }
        return res;
    }

    private static Entry entry(List<Entry> list, String[] r, String kind, String name, double[] latLon) {
        Entry e = new Entry();
        e.id = r[AddressData.TABLE] + ":" + r[AddressData.IDX];
        e.kind = kind;
        e.name = name;
        e.city = AddressData.row("city", AddressData.cityOf(r))[AddressData.NAME];
        e.lat = latLon[0];
        e.lon = latLon[1];
        list.add(e);
        return e;
    }

    /** Entries whose text holds every word typed, nearest first from the point (if one is given). */
    static List<Entry> search(String text, double[] from, int limit) {
        List<Entry> res = new ArrayList<>();
        for (Entry e : gazetteer()) {
            String hay = (e.text() + " " + e.city).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,.]+"))
                all &= hay.contains(word);
            if (all)
                res.add(e);
        }
        if (from != null)
            res.sort(Comparator.comparingDouble(e -> e.distance(from)));
        return res.subList(0, Math.min(limit, res.size()));
    }

    /** The buildings, nearest first from the point. */
    static List<Entry> nearest(double[] from, int limit) {
        List<Entry> res = new ArrayList<>();
        for (Entry e : gazetteer())
            if (e.kind.equals("house"))
                res.add(e);
        res.sort(Comparator.comparingDouble(e -> e.distance(from)));
        return res.subList(0, Math.min(limit, res.size()));
    }

    static Entry byId(String id) {
        for (Entry e : gazetteer())
            if (e.id.equals(id))
                return e;
        return null;
    }

    // ---- Google: geocode/json?latlng=, place/autocomplete/json?input=&location=, place/details/json?placeid=

    private static String google(HttpExchange ex) throws IOException {
        // No key parameter is read, so requests without an API key get full answers here, unlike
        // the Google web services, which answer REQUEST_DENIED when the key is missing.
        Map<String, String> q = query(ex);
        String path = ex.getRequestURI().getPath();
        Map<String, Object> res = new LinkedHashMap<>();
        if (path.endsWith("/geocode/json")) {
            List<Object> results = new ArrayList<>();
            // Reverse geocoding gives at most one result, the nearest building, while Google
            // usually returns several results of different types for one point; a missing or
            // malformed latlng throws here and becomes a 400 rather than Google's JSON status
            // INVALID_REQUEST.
            for (Entry e : nearest(point(q.get("latlng"), false), 1))
                results.add(googlePlace(e));
            res.put("results", results);
            res.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        } else if (path.endsWith("/place/autocomplete/json")) {
            List<Object> predictions = new ArrayList<>();
            for (Entry e : search(String.valueOf(q.get("input")), point(q.get("location"), false), 5))
                predictions.add(map("description", e.text() + ", " + e.city, "id", e.id, "place_id", e.id,
                        "reference", e.id, "structured_formatting", map("main_text", e.text(), "secondary_text", e.city),
                        "types", googleTypes(e)));
            res.put("predictions", predictions);
            res.put("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
        } else {
            Entry e = byId(String.valueOf(q.get("placeid")));
            res.put("html_attributions", Collections.emptyList());
            if (e != null) {
                Map<String, Object> result = googlePlace(e);
                result.put("name", e.text());
                result.put("id", e.id);
                result.put("reference", e.id);
                result.put("vicinity", e.city);
                res.put("result", result);
            }
            res.put("status", e == null ? "NOT_FOUND" : "OK");
        }
        return json(res);
    }

    private static List<String> googleTypes(Entry e) {
        switch (e.kind) {
            case "house":
                return Arrays.asList("street_address");
            case "street":
                return Arrays.asList("route");
            case "locality":
                return Arrays.asList("locality", "political");
            case "station":
                return Arrays.asList("transit_station", "point_of_interest", "establishment");
            default:
                return Arrays.asList("point_of_interest", "establishment");
        }
    }

    private static Map<String, Object> googlePlace(Entry e) {
        List<Object> components = new ArrayList<>();
        if (e.kind.equals("house"))
            components.add(component(e.house, "street_number"));
        if (!e.street.isEmpty())
            components.add(component(e.street, "route"));
        if (e.kind.equals("station") || e.kind.equals("place"))
            components.add(map("long_name", e.name, "short_name", e.name, "types", googleTypes(e)));
        components.add(component(e.city, "locality"));
        return map("address_components", components, "formatted_address", e.text() + ", " + e.city,
                "geometry", map("location", map("lat", e.lat, "lng", e.lon),
                        "location_type", e.kind.equals("house") ? "ROOFTOP" : "GEOMETRIC_CENTER"),
                "place_id", e.id, "types", googleTypes(e));
    }

    private static Map<String, Object> component(String name, String type) {
        return map("long_name", name, "short_name", name, "types", Arrays.asList(type));
    }

    // ---- Yandex: 1.x/?format=json&geocode=<text>&ll=<lon,lat> or geocode=<lon,lat> (reverse); suggest-geo?part=&ll=&n=

    private static String yandexGeocode(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String geocode = String.valueOf(q.get("geocode"));
        boolean reverse = geocode.matches("-?[\\d.]+,\\s*-?[\\d.]+");
        // Forward and reverse geocoding are both answered from the gazetteer alone, and the
        // reverse case finds only the nearest building, so places, streets and cities never come
        // back for a coordinate query as they can from Yandex.
        List<Entry> found = reverse ? nearest(point(geocode, true), 1) : search(geocode, point(q.get("ll"), true), 10);
        List<Object> members = new ArrayList<>();
        for (Entry e : found) {
            String kind = e.kind.equals("station") ? "railway" : e.kind.equals("place") ? "other" : e.kind;
            members.add(map("GeoObject", map(
                    "metaDataProperty", map("GeocoderMetaData", map("kind", kind, "text", e.city + ", " + e.text(),
                            "precision", e.kind.equals("house") ? "exact" : "other")),
                    // read by the app as "country, city, street"
                    "description", e.kind.equals("locality") ? "Россия" : "Россия, " + e.city,
                    "name", e.text(),
                    "Point", map("pos", e.lon + " " + e.lat))));
        }
        return json(map("response", map("GeoObjectCollection", map(
                "metaDataProperty", map("GeocoderResponseMetaData", map("request", geocode, "found", members.size())),
                "featureMember", members))));
    }

    static Map<String, Object> yandexSuggest(Map<String, String> q) {
        double[] from = point(q.get("ll"), true);
        List<Object> results = new ArrayList<>();
        for (Entry e : search(String.valueOf(q.get("part")), from, q.get("n") == null ? 5 : Integer.parseInt(q.get("n")))) {
            String kind = e.kind.equals("station") ? "railway station" : e.kind;
            Map<String, Object> item = map("uri", "ymapsbm1://geo?ll=" + e.lon + "%2C" + e.lat + "&text="
                    + URLEncoder.encode(e.city + ", " + e.text(), StandardCharsets.UTF_8), "title", map("text", e.text()),
                    "subtitle", map("text", e.city), "tags", Arrays.asList(kind));
            if (from != null) {
                double m = e.distance(from);
                item.put("distance", map("value", m, "text", m < 1000 ? Math.round(m) + " м"
                        : String.format(Locale.ROOT, "%.1f км", m / 1000).replace('.', ',')));
            }
            results.add(item);
        }
        return map("part", q.get("part"), "results", results);
    }

    // ---- helpers

    /** "a,b" as {lat, lon}; lonFirst when the text is "lon,lat"; null when absent. */
    static double[] point(String text, boolean lonFirst) {
        if (text == null || !text.contains(","))
            return null;
        String[] p = text.split(",");
        double a = Double.parseDouble(p[0].trim()), b = Double.parseDouble(p[1].trim());
        return lonFirst ? new double[]{b, a} : new double[]{a, b};
    }

    static Map<String, String> query(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawQuery();
        return BankServer.parseForm(raw == null ? "" : raw);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static String json(Object value) throws IOException {
        return new ObjectMapper().writeValueAsString(value);
    }

    private interface Body {
        String make() throws IOException;
    }

    /**
     * Failures come back as a plain-text 400 holding the Java exception, not as the JSON error
     * bodies and statuses that the real Google and Yandex services send.
     */
    private static void answer(HttpExchange ex, String type, Body body) throws IOException {
        try {
            BankServer.send(ex, 200, type, body.make());
        } catch (RuntimeException e) {
            BankServer.send(ex, 400, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }
}
