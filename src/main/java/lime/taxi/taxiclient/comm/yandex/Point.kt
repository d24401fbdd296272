/*
 * Keeps an object's position as the raw pos string, and nothing here parses it into numbers.
 */
package lime.taxi.taxiclient.comm.yandex

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Point(
        @JsonProperty("pos")
        var pos: String
)
