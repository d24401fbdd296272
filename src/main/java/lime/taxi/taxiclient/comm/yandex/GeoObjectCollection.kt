/*
 * Top of the geocoder result, and featureMember is a nullable read-only property, so callers must
 * handle a missing list.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoObjectCollection(
        @JsonProperty("featureMember")
        val featureMember: MutableList<FeatureMember>?
)
