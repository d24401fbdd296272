/*
 * Wraps the coordinate Location of a result together with the location_type string read alongside
 * it.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeometryGeo (
    @JsonProperty("location") var location: Location,

    @JsonProperty("location_type") var locationType: String
)
