/*
 * Carries one object's geocoder metadata, where kind is required but text and precision may be
 * null.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the other two fields, precision is a val and cannot be reassigned after binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeocoderMetaData(
    @JsonProperty("kind")
    var kind: String,

    @JsonProperty("text")
    var text: String?,

    @JsonProperty("precision")
    val precision: String?
)
