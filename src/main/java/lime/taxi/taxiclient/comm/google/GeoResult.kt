/*
 * Maps one geocoding match: its address parts, formatted text, place id and type tags, with
 * coordinates nested through GeometryGeo and Location.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not listed here are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoResult (
    @JsonProperty("address_components") var addressComponents: List<AddressComponent>,

    @JsonProperty("formatted_address") var formattedAddress: String?,

    @JsonProperty("geometry") var geometry: GeometryGeo,

    @JsonProperty("place_id") var placeId: String?,

    @JsonProperty("types") var types: List<String>
)
