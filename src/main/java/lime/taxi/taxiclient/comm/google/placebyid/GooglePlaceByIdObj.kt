/*
 * Top-level Jackson target for a place-by-id JSON reply, holding its attributions, the Result
 * record and the status string.
 */
package lime.taxi.taxiclient.comm.google.placebyid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * result is typed non-null while status is nullable, so only status may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GooglePlaceByIdObj (
    @JsonProperty("html_attributions") var htmlAttributions: List<Any>,
    @JsonProperty("result") var result: Result,
    @JsonProperty("status") var status: String?
)
