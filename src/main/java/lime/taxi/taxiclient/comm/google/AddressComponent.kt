/*
 * Maps one address part from a geocoding JSON result, with long and short name forms and its type
 * tags.
 */
package lime.taxi.taxiclient.comm.google

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressComponent (
    @JsonProperty("long_name")      var longName: String?,

    @JsonProperty("short_name")      var shortName: String?,

    @JsonProperty("types")      var types: List<String>
)
