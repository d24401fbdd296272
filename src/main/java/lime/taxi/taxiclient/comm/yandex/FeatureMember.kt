/*
 * Wraps one entry of the geocoder feature list, and the capitalised GeoObject key must match
 * exactly.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FeatureMember(
    @JsonProperty("GeoObject")
    var geoObject: GeoObject
)
