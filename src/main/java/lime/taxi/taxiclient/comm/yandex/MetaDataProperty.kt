/*
 * Only nests GeocoderMetaData under its capitalised key, linking a GeoObject to its metadata.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MetaDataProperty(
    @JsonProperty("GeocoderMetaData")
    var geocoderMetaData: GeocoderMetaData
)
