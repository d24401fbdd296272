/*
 * Holds a latitude and longitude pair as doubles, read from the JSON keys lat and lng.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Location (
    @JsonProperty("lat")      var lat: Double,

    @JsonProperty("lng")      var lng: Double
)
