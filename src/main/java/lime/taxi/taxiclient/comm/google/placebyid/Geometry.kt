/*
 * Maps the geometry object of a place-by-id JSON reply to its location and drops any other
 * geometry keys.
 */
package lime.taxi.taxiclient.comm.google.placebyid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import lime.taxi.taxiclient.comm.google.Location

@JsonIgnoreProperties(ignoreUnknown = true)
data class Geometry (
    @JsonProperty("location") var location: Location
)
