/*
 * Turns coordinates, typed text and place ids into addresses by sending blocking OkHttp requests
 * to Google's Geocoding, Place Autocomplete and Place Details endpoints, parsing each body into a
 * JSONObject and then into Jackson response classes. Raw Google type lists go through
 * pickRelevantType to filter and through classifyTypes to pick one of four categories ("house",
 * "airport", "locality", "street"). findComponentLongName then reads the country, region, city,
 * street and house number from the address components. Every public lookup swallows exceptions, so
 * callers get an empty or partial list, or null, instead of an error. The shared instance lives in
 * a static field that only ResultTypes.getOrCreateInstance fills.
 */
package lime.taxi.key.lib.service;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.addressitems.ServiceItem;
import lime.taxi.taxiclient.comm.google.AddressComponent;
import lime.taxi.taxiclient.comm.google.GeoResult;
import lime.taxi.taxiclient.comm.google.GoogleGeoObject;
import lime.taxi.taxiclient.comm.google.placebyid.GooglePlaceByIdObj;
import lime.taxi.taxiclient.comm.google.placebyid.Result;
import lime.taxi.taxiclient.comm.google.placesuggest.GooglePlaceSuggestObj;
import lime.taxi.taxiclient.comm.google.placesuggest.Prediction;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Looks up addresses and places through the Google Geocoding and Places web APIs.
 */
public final class GeoLookupService {
    // Singleton instance of this map class
    private static GeoLookupService instance;
    /**
     * Shared holder of the Google type strings that the mapping methods below compare against.
     */
    public static final ResultTypes typeNames = new ResultTypes();
    /**
     * Its private accessors are still reachable from the outer class, because Java lets a
     * top-level class use the private members of its nested classes.
     */
    public static final class ResultTypes {
        private static String streetAddressType = "street_address";
        private static String airportType = "airport";
        private static String transitStationType = "transit_station";
        private static String routeType = "route";
        private static String localityType = "locality";
        private static String countryType = "country";
        private static String adminAreaLevel1Type = "administrative_area_level_1";
        private static String streetNumberType = "street_number";
        private static String rangeInterpolatedType = "RANGE_INTERPOLATED";

        public String streetAddressType() {
            return streetAddressType;
        }
        public String airportType() {
            return airportType;
        }
        public String transitStationType() {
            return transitStationType;
        }
        public String routeType() {
            return routeType;
        }
        public String localityType() {
            return localityType;
        }
        private String getCountryType() {
            return countryType;
        }
        private String getAdminAreaType() {
            return adminAreaLevel1Type;
        }
        private String getStreetNumberType() {
            return streetNumberType;
        }
        private String getRangeInterpolatedType() {
            return rangeInterpolatedType;
        }
        private GeoLookupService getInstance() { return GeoLookupService.instance; }
        /**
         * Creates the shared instance on first use and keeps it in the outer instance field.
         */
        public GeoLookupService getOrCreateInstance() {
            GeoLookupService instance = getInstance();
            if (instance == null) {
                instance = GeoLookupService.instance = new GeoLookupService();
            }
            return instance;
        }
    }
    /**
     * Each static getter returns the same literal as the matching ResultTypes accessor.
     */
    public static String getStreetAddressType(){
        return "street_address";
    }
    public static String getAirportType(){
        return "airport";
    }
    public static String getTransitStationType() {
        return "transit_station";
    }
    public static String getRouteType(){
        return "route";
    }
    public static String getLocalityType(){
        return "locality";
    }
    public static String getCountryType() {
        return "country";
    }
    public static String getAdminAreaType(){
        return "administrative_area_level_1";
    }
    public static String getStreetNumberType(){
        return "street_number";
    }
    public static String getRangeInterpolatedType(){
        return "RANGE_INTERPOLATED";
    }

    /**
     * Returns the field without creating anything, so the result is null until
     * typeNames.getOrCreateInstance() has run.
     */
    public static GeoLookupService getInstance(){
        return instance;
    }
    public GeoLookupService() {
        super();
    }

    /**
     * These initializers run when the object is built and read string resources through
     * ClientApplication, so the application instance must already exist. The geocode URL ends with
     * "latlng=" so reverseGeocode can append "lat,lng", and %7C is the URL-encoded separator
     * between the allowed result types.
     */
    private final String geocodeUrl = ClientApplication.getInstance().getString(R.string.google_maps_api_base)+"geocode/json?key="+getGeoApiKey()+"&result_type=street_address%7Ccountry%7Cpolitical%7Cairport&language=ru&latlng=";
    private final String autocompleteUrl = ClientApplication.getInstance().getString(R.string.google_maps_api_base)+"place/autocomplete/json?key="+getPlaceApiKey()+"&language=ru&input=";
    /**
     * Goes after the encoded input text and before the "lat,lon" string from getDistrictCenter,
     * limiting suggestions to 1000 m around that point.
     */
    private final String radiusSuffix = "&radius=1000&location=";
    private final String detailsUrl = ClientApplication.getInstance().getString(R.string.google_maps_api_base)+"place/details/json?key="+getPlaceApiKey()+"&language=ru&placeid=";


    private String getGeoApiKey(){
        return ClientApplication.getInstance().getString(R.string.google_geo_api_key);
    }

    private String getPlaceApiKey(){
        return ClientApplication.getInstance().getString(R.string.google_place_api_key);
    }

    /**
     * Takes the midpoint of the district's north-east and south-west bounds. For example, latne
     * 56.0 and latsw 55.0 give 55.5, and the result is returned as "lat,lon" built from
     * Double.toString.
     */
    private String getDistrictCenter(){
        DistrictInfo district = OrderManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo();
        double latDCenter = 0;
        double lonDCenter = 0;

        latDCenter = ((district.getBound_latne()) + (district.getBound_latsw()))/2;

        lonDCenter = ((district.getBound_lonne()) + (district.getBound_lonsw()))/2;

        return String.valueOf(latDCenter)+","+String.valueOf(lonDCenter);
    }

    /**
     * Uri.encode escapes the typed text. A prediction is kept only when pickRelevantType finds a
     * known type, and its place id goes into the name field so getPlaceDetails can resolve it
     * later. If anything fails, the items collected so far are returned, which may be an empty
     * list.
     */
    public List<ServiceItem> autocomplete(String text) {
        final List<ServiceItem> result = new ArrayList<>();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(autocompleteUrl + Uri.encode(text) + radiusSuffix + getDistrictCenter())
                .build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject jObject = new JSONObject(response.body().string());
            ObjectMapper mapper = new ObjectMapper();
            GooglePlaceSuggestObj suggestions = mapper.readValue(jObject.toString(), GooglePlaceSuggestObj.class);
            for(Prediction pred : suggestions.getPredictions()) {
                ServiceItem item = new ServiceItem();
                // Stores the raw Google type, such as "route", not a classifyTypes category, and
                // uses "" as the marker for "no known type".
                item.setType(pickRelevantType(pred.getTypes()) != null ? pickRelevantType(pred.getTypes()) : "");
                if (item.getType().length() != 0) {
                    item.setName(pred.getPlaceId());
                    item.setStreet(pred.getStructuredFormatting().getMainText());
                    item.setCity(pred.getStructuredFormatting().getSecondaryText());
                    result.add(item);
                }
            }
        } catch(Exception ex) {}
        return result;
    }

    /**
     * The place id is appended without encoding. The method returns null on any failure or when
     * placeResultToAddress rejects the result.
     */
    public GoogleAddressModel getPlaceDetails(String placeId){
        GoogleAddressModel result = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(detailsUrl + placeId)
                .build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject jObject = new JSONObject(response.body().string());
            ObjectMapper mapper = new ObjectMapper();
            GooglePlaceByIdObj place = mapper.readValue(jObject.toString(), GooglePlaceByIdObj.class);
            result = placeResultToAddress(place.getResult());
        } catch(Exception ex) {}
        return result;
    }

    /**
     * Drops results whose first relevant type is locality and results with a RANGE_INTERPOLATED
     * location type. Because pickRelevantType follows list order, ["locality","political"] is
     * dropped but ["route","locality"] is kept. An exception from any result ends the loop, and
     * the addresses gathered so far are returned.
     */
    public List<Address> reverseGeocode(double lat, double lng) {
        final List<Address> result = new ArrayList<>();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(geocodeUrl + lat + "," + lng)
                .build();
        try {
            Response response = client.newCall(request).execute();
            JSONObject jObject = new JSONObject(response.body().string());
            ObjectMapper mapper = new ObjectMapper();

            GoogleGeoObject res = mapper.readValue(jObject.toString(), GoogleGeoObject.class);
            for (GeoResult geoResult : res.getResults()) {
                if (
                        !typeNames.localityType().equals(pickRelevantType(geoResult.getTypes())) &&
                        !typeNames.getRangeInterpolatedType().equals(geoResult.getGeometry().getLocationType()) ) {
                    GoogleAddressModel addr = geoResultToAddress(geoResult);
                    if (addr != null) {
                        result.add(addr);
                    }
                }
            }

        } catch(Exception ex) { }
        return result;
    }

    /**
     * Returns null when classifyTypes finds no category or when any step throws. The airport
     * branch leaves house and city null, while "house", "street" and "locality" all read the
     * route, street number, country, region and locality components.
     */
    private GoogleAddressModel geoResultToAddress(GeoResult geoResult) {
        GoogleAddressModel result = null;
        try {
            String addrType = classifyTypes(geoResult.getTypes());
            addrType = (addrType != null) ? addrType : "";
            if (addrType.length() == 0) {
                return null;
            }
            String street = null;
            String city = null;
            String house = null;
            String country = null;
            String adminArea = null;

            if (addrType.equals("airport")) {
                street = findComponentLongName(geoResult.getAddressComponents(), typeNames.airportType());
                if (street == null) {
                    throw new NullPointerException();
                }
                country = findComponentLongName(geoResult.getAddressComponents(), typeNames.getCountryType());
                adminArea = findComponentLongName(geoResult.getAddressComponents(), typeNames.getAdminAreaType());
            } else {
                street = findComponentLongName(geoResult.getAddressComponents(), typeNames.routeType());
                house = findComponentLongName(geoResult.getAddressComponents(), typeNames.getStreetNumberType());
                country = findComponentLongName(geoResult.getAddressComponents(), typeNames.getCountryType());
                adminArea = findComponentLongName(geoResult.getAddressComponents(), typeNames.getAdminAreaType());
                city = findComponentLongName(geoResult.getAddressComponents(), typeNames.localityType());
            }
            // Arguments go in the order latitude, longitude, category, country, region, city,
            // street, house, and the last two are always null here.
            result = new GoogleAddressModel(
                    geoResult.getGeometry().getLocation().getLat(),
                    geoResult.getGeometry().getLocation().getLng(), addrType, country, adminArea, city,
                    street, house, null, null
            );
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Same mapping as geoResultToAddress, except that an airport takes its street from the place
     * name, and a "street" result must have a route component and leaves house null. The "house"
     * and "locality" categories fall through to the full component read.
     */
    private GoogleAddressModel placeResultToAddress (Result placeResult) {
        GoogleAddressModel result = null;
        try {
            String addrType = classifyTypes(placeResult.getTypes());
            addrType = (addrType != null) ? addrType : "";
            if (addrType.length() == 0) {
                return null;
            }
            String street = null;
            String city = null;
            String house = null;
            String country = null;
            String adminArea = null;
            if (addrType.equals("airport")) {
                street = placeResult.getName();
                country = findComponentLongName(placeResult.getAddressComponents(), typeNames.getCountryType());
                adminArea = findComponentLongName(placeResult.getAddressComponents(), typeNames.getAdminAreaType());
            } else if(addrType.equals("street")){
                street = findComponentLongName(placeResult.getAddressComponents(), typeNames.routeType());
                // findComponentLongName returns "" when the route is missing, and
                // TextUtils.isEmpty treats that as empty, so the throw is caught and the method
                // returns null.
                if(TextUtils.isEmpty(street))
                    throw new Exception();
                country = findComponentLongName(placeResult.getAddressComponents(), typeNames.getCountryType());
                adminArea = findComponentLongName(placeResult.getAddressComponents(), typeNames.getAdminAreaType());
                city = findComponentLongName(placeResult.getAddressComponents(), typeNames.localityType());
            } else {
                street = findComponentLongName(placeResult.getAddressComponents(), typeNames.routeType());
                house = findComponentLongName(placeResult.getAddressComponents(), typeNames.getStreetNumberType());
                country = findComponentLongName(placeResult.getAddressComponents(), typeNames.getCountryType());
                adminArea = findComponentLongName(placeResult.getAddressComponents(), typeNames.getAdminAreaType());
                city = findComponentLongName(placeResult.getAddressComponents(), typeNames.localityType());
            }
            result = new GoogleAddressModel(
                    placeResult.getGeometry().getLocation().getLat(),
                    placeResult.getGeometry().getLocation().getLng(), addrType, country, adminArea, city,
                    street, house, null, null
            );
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns the first entry, in list order, that is one of five known types, or null when none
     * match. For example, ["political","locality"] gives "locality".
     */
    private String pickRelevantType(List<String> types) {
        for (String type : types ) {
            if (typeNames.streetAddressType().equals(type)
                    || typeNames.routeType().equals(type)
                    || typeNames.airportType().equals(type)
                    || typeNames.localityType().equals(type)
                    || typeNames.transitStationType().equals(type)
                    ) {
                return type;
            }
        }
        return null;
    }

    /**
     * The first type in the list that matches decides the category, and transit stations count as
     * "airport". For example, ["transit_station","point_of_interest"] gives "airport", and a list
     * with no known type gives null.
     */
    private String classifyTypes(List<String> types) {
        for (String type : types) {
            if (typeNames.streetAddressType().equals(type)) {
                return "house";
            } else if (typeNames.airportType().equals(type) || typeNames.transitStationType().equals(type)) {
                return "airport";
            } else if (typeNames.localityType().equals(type)) {
                return "locality";
            } else if (typeNames.routeType().equals(type)) {
                return "street";
            }
        }
        return null;
    }

    /**
     * Returns the long name of the first component that lists the wanted type, and returns ""
     * rather than null when no component matches.
     */
    private String findComponentLongName(List<AddressComponent> components, String type) {
        for (AddressComponent component : components) {
            for (String componentType : component.getTypes()) {
                if (type.equals(componentType)) {
                    return component.getLongName();
                }
            }
        }
        return "";
    }

}
