/*
 * Top-level response shape: a status string and a results list, either of which may be null.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GoogleGeoObject (
    @JsonProperty("results") var results: List<GeoResult>?,

    @JsonProperty("status") var status: String?
)
