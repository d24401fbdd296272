/*
 * Queries the Yandex geocoder and suggest web services with blocking OkHttp calls and turns their
 * JSON into the app's address models. Forward and reverse geocoding both read
 * response.GeoObjectCollection, bind it with Jackson to GeoObjectCollection and convert each
 * feature member through toGeoPlace. Suggest strips a callback wrapper and parses each result into
 * a ShortPlaceItem. Request URLs combine companion constants, the API key and base URLs from app
 * resources, and the district center from the current order settings; one shared instance is
 * handed out through getOrCreateInstance.
 */
package lime.taxi.key.lib.service

import com.fasterxml.jackson.databind.ObjectMapper
import lime.taxi.key.id106.R
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.YandexAddressModel
import lime.taxi.key.lib.ngui.addressitems.ShortPlaceItem
import lime.taxi.taxiclient.comm.yandex.FeatureMember
import lime.taxi.taxiclient.comm.yandex.GeoObjectCollection
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Yandex geocoder
 */
class YandexGeocoder {


    /**
     * Searches for the text near the district center, restricted to houses, and keeps only the
     * kinds toPlaces accepts; a network, parsing or binding failure returns null rather than an
     * empty list.
     */
    fun geocodeAddress(searchAdr: String): List<YandexAddressModel>? {
        val client = OkHttpClient()
        // The query is URL-encoded as UTF-8 so spaces and commas in the text stay inside the
        // geocode parameter; ll is the "lon,lat" string from districtCenter.
        val request = Request.Builder()
                .url(geocodeUrl + URLEncoder.encode(searchAdr, "UTF-8") + llParam + districtCenter + apiKeyParam + apiKey + kindHouseParam)
                .build()
        var places: List<YandexAddressModel>? = null
        try {
            val response = client.newCall(request).execute()
            // body()!! throws when the response has no body, and that ends in the catch.
            val yandexResponseJson = JSONObject(response.body()!!.string())
            val yandexResponseCollectionJson = yandexResponseJson.getJSONObject("response").getJSONObject("GeoObjectCollection")
            places = toPlaces(ObjectMapper().readValue(yandexResponseCollectionJson.toString(), GeoObjectCollection::class.java))
        } catch (ignored: Exception) {
            // any failure yields null
        }
        return places
    }

    /**
     * Looks up what lies at a point; the geocode parameter takes longitude before latitude. Every
     * feature member is converted without kind filtering, and on failure the list built so far is
     * returned, so the result is never null but may be partial or empty.
     */
    fun reverseGeocode(latitude: Double, longitude: Double): List<Address> {
        val client = OkHttpClient()
        val request = Request.Builder()
                .url(geocodeUrl + longitude + "," + latitude + apiKeyParam + apiKey + kindHouseParam)
                .build()

        val placesList = ArrayList<Address>()
        try {
            val response = client.newCall(request).execute()
            val yandexResponseJson = JSONObject(response.body()!!.string())
            val yandexResponseCollectionJson = yandexResponseJson.getJSONObject("response").getJSONObject("GeoObjectCollection")
            val yandexGeoObjectCollection = ObjectMapper().readValue(yandexResponseCollectionJson.toString(), GeoObjectCollection::class.java)
            // featureMember!! throws when the list is absent, which lands in the catch with an
            // empty result.
            for (member in yandexGeoObjectCollection.featureMember!!) {
                placesList.add(toGeoPlace(member))
            }
        } catch (ignored: Exception) {
            // places collected so far are returned
        }

        return placesList
    }


    /**
     * Returns autocomplete suggestions near the district center, or null on any failure; an empty
     * results array gives an empty list.
     */
    fun suggest(searchText: String): List<ShortPlaceItem>? {
        val client = OkHttpClient()

        val request = Request.Builder()
                .url(suggestUrl + URLEncoder.encode(searchText, "UTF-8") + langParams + llParam + districtCenter)
                .build()

        var places: List<ShortPlaceItem>? = null
        try {
            val suggestResults = ArrayList<ShortPlaceItem>()
            val response = client.newCall(request).execute()
            val fullJson = response.body()!!.string()

            val strMatch = stripSuggestCallback(fullJson)

            val suggestElements = JSONObject(strMatch).getJSONArray("results")
            var ind = 0
            if (suggestElements.length() > 0) {
                // At most maxResults (10) raw elements are examined, so fewer than 10 items may be
                // kept once filtering drops some.
                while (ind < suggestElements.length() && ind < maxResults) {
                    val placeItem = parseSuggestItem(suggestElements.get(ind).toString())
                    // Only house, airport, locality, railway station and street kinds pass;
                    // elements that failed to parse come back null and are skipped.
                    if (placeItem != null && (placeItem.kind == "house" || placeItem.kind == "airport" || placeItem.kind == "locality" || placeItem.kind == "railway station" || placeItem.kind == "street")) {
                        suggestResults.add(placeItem)
                    }
                    ind++
                }
            }
            places = suggestResults

        } catch (ignored: Exception) {
            // any failure yields null
        }

        return places
    }

    // removes the JSONP wrapper "suggest.apply( ... )" around the response
    private fun stripSuggestCallback(fullJson: String): String {
        var strMatch: String
        val END_OF_JSON = 1

        // For "suggest.apply({...})" the replace leaves "{...})" and the substring then drops the
        // single trailing parenthesis, giving "{...}".
        strMatch = fullJson.replace("suggest.apply\\(".toRegex(), "")
        strMatch = strMatch.substring(0, strMatch.length - END_OF_JSON)
        return strMatch
    }

    /**
     * Builds one suggestion from its JSON; if uri, title, subtitle, tags or distance is missing or
     * has another type, the whole item becomes null.
     */
    private fun parseSuggestItem(suggestItemJson: String): ShortPlaceItem? {
        var placeItem: ShortPlaceItem? = null
        try {

            placeItem = ShortPlaceItem()

            val uri = JSONObject(suggestItemJson).get("uri").toString()
            val s = uri.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // s[1] is the query string after the first '?', split into name=value pairs.
            val vars = s[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (`var` in vars) {
                if (`var`.startsWith("ll=")) {
                    // The ll value holds longitude then latitude separated by %2C, so
                    // ll=37.6%2C55.7 gives longitude 37.6 and latitude 55.7.
                    placeItem.longitude = java.lang.Double.valueOf(`var`.replace("ll=", "").split("%2C".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
                    placeItem.latitude = java.lang.Double.valueOf(`var`.replace("ll=", "").split("%2C".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1])
                }
            }

            placeItem.shortName = (JSONObject(suggestItemJson).get("title") as JSONObject).get("text").toString()
            placeItem.name = (JSONObject(suggestItemJson).get("subtitle") as JSONObject).get("text").toString()
            // kind comes from the first tag and is what suggest filters on; tag holds the distance
            // text.
            placeItem.kind = (JSONObject(suggestItemJson).get("tags") as JSONArray).get(0).toString()
            placeItem.tag = (JSONObject(suggestItemJson).get("distance") as JSONObject).get("text").toString()

        } catch (ignored: Exception) {
            placeItem = null
        }

        return placeItem
    }

    /**
     * Maps one feature member to a YandexAddressModel: the comma-separated name gives shortName
     * and house, the description gives country, city and street, and point.pos gives the
     * coordinates; housing and the last constructor argument stay null.
     */
    private fun toGeoPlace(yandexGeoObject: FeatureMember): YandexAddressModel {
        val kind = yandexGeoObject.geoObject.metaDataProperty.geocoderMetaData.kind

        var shortName: String? = null
        var country: String? = null
        var city: String? = null
        var street: String? = null
        var house: String? = null
        var housing: String? = null

        val nameSplit = yandexGeoObject.geoObject.name.split(",")
        // For the name "Main Street, 12, 3" shortName is "Main Street", house is "12", and the
        // third part is ignored.
        for (s in nameSplit) {
            if (shortName == null) {
                shortName = s.trim()
            } else if (house == null) {
                house = s.trim()
            }
        }
        val addressSplit = yandexGeoObject.geoObject.description.split(",")
        // For "Country, City, District, Area" country and city take the first two parts, street
        // takes the third and is then replaced by the fourth when present; later parts are
        // ignored.
        for (j in addressSplit.indices) {
            when (j) {
                0 -> country = addressSplit[j].trim()
                1 -> city = addressSplit[j].trim()
                2 -> street = addressSplit[j].trim()
                3 -> street = addressSplit[j].trim()
            }
        }

        // pos is "longitude latitude", so "37.6 55.7" yields lng 37.6 and lat 55.7; a malformed
        // pos throws out of toGeoPlace into the caller's catch.
        val position = yandexGeoObject.geoObject.point.pos.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val lng = java.lang.Double.valueOf(position[0])
        val lat = java.lang.Double.valueOf(position[1])

        val precision = yandexGeoObject.geoObject.metaDataProperty.geocoderMetaData.precision

        val yandexAddressModel = YandexAddressModel(lat, lng, kind, country, city, street, shortName, house, housing, null)
        yandexAddressModel.precision = precision
        return yandexAddressModel
    }

    /**
     * Keeps only house, railway, airport and locality kinds; a null or empty collection gives an
     * empty list.
     */
    private fun toPlaces(yandexGeoObjectCollection: GeoObjectCollection?): List<YandexAddressModel> {
        val geoPlaces = ArrayList<YandexAddressModel>()
        if (yandexGeoObjectCollection != null && yandexGeoObjectCollection.featureMember != null && yandexGeoObjectCollection.featureMember!!.size > 0) {
            for (member in yandexGeoObjectCollection.featureMember!!) {
                val kind = member.geoObject.metaDataProperty.geocoderMetaData.kind
                if ("house" == kind || "railway" == kind || "airport" == kind || "locality" == kind) {
                    geoPlaces.add(toGeoPlace(member))
                }
            }
        }
        return geoPlaces
    }

    /**
     * Read from string resources on every access, so ClientApplication must be initialised before
     * any request is built.
     */
    private val apiKey: String
        get() = ClientApplication.getInstance().getString(R.string.yandex_geo_api_key)

    /**
     * Midpoint of the district bounding box as "lon,lat": latitudes 55.0 to 56.0 and longitudes
     * 37.0 to 38.0 give "37.5,55.5". Needs OrderManager to already hold a current config with
     * district info.
     */
    private val districtCenter: String
        get() {
            val order = OrderManager.getInstance()
            val settings = order.settings
            val appConfig = settings.currentConfig
            val district = appConfig.districtInfo
            val latCenter = (district.bound_latne + district.bound_latsw) / 2
            return ((district.bound_lonne + district.bound_lonsw) / 2).toString() + "," + latCenter
        }

    companion object {

        private var INSTANCE: YandexGeocoder? = null
        /**
         * Extra query parameters appended only to suggest requests.
         */
        private val langParams = "&lang=ru_RU&n=5&origin=jsapi2Geocoder"
        private val maxResults = 10


        private val instance: YandexGeocoder?
            get() = INSTANCE

        /**
         * Creates the shared YandexGeocoder on first use and keeps it in INSTANCE.
         */
        fun getOrCreateInstance(): YandexGeocoder? {
            var instance = YandexGeocoder.instance
            if (instance == null) {
                instance = YandexGeocoder()
                INSTANCE = instance
            }
            return instance
        }


        private val llParam = "&ll="

        /**
         * Resource base URL plus the start of the query; the search text or coordinates follow
         * geocode= directly.
         */
        private val geocodeUrl get() = ClientApplication.getInstance().getString(R.string.yandex_geocoder_base) + "?format=json&geocode="

        private val apiKeyParam = "&apikey="
        private val kindHouseParam = "&kind=house"

        /**
         * The search text is appended right after part=.
         */
        private val suggestUrl get() = ClientApplication.getInstance().getString(R.string.yandex_suggest_base) + "suggest-geo?v=9&search_type=all&part="
    }


}
