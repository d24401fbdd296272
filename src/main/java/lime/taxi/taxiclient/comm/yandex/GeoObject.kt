/*
 * Describes one geocoded object through its metadata, name, description and Point, reached from
 * FeatureMember.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is non-nullable, so each key must be present and non-null for binding to succeed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoObject(
    @JsonProperty("metaDataProperty")
    var metaDataProperty: MetaDataProperty,

    @JsonProperty("description")
    var description: String,

    @JsonProperty("name")
    var name: String,

    @JsonProperty("Point")
    var point: Point
)
