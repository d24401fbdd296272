/*
 * Holds one suggested place bound from JSON, with snake_case keys such as place_id mapped to
 * camelCase properties by the annotations.
 */
package lime.taxi.taxiclient.comm.google.placesuggest

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only structuredFormatting and types are non-nullable, so a reply where either is missing or null
 * cannot be bound.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Prediction(
    @JsonProperty("description")
    var description: String?,

    @JsonProperty("id")
    var id: String?,

    @JsonProperty("place_id")
    var placeId: String?,

    @JsonProperty("reference")
    var reference: String?,

    @JsonProperty("structured_formatting")
    var structuredFormatting: StructuredFormatting,

    @JsonProperty("types")
    var types: List<String>
)
