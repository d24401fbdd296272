/*
 * Binds a place-suggestion JSON reply with Jackson into a mutable list of Prediction objects plus
 * an optional status string.
 */
package lime.taxi.taxiclient.comm.google.placesuggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GooglePlaceSuggestObj(
    @JsonProperty("predictions")
    var predictions: MutableList<Prediction>,

    @JsonProperty("status")
    var status: String? = null
)
