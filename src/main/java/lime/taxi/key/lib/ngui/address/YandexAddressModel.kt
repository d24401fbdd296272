/*
 * Holds one geocoded address: coordinates, named parts, a place and a private comment, read from
 * or written back to a SerializedYandexAddress. Display text is built in layers: getShortTitle
 * joins street and building, getFullTitle joins country, region and city, and toItem adds the
 * comment and a kind-based icon to form an AddressItem. The constructor values are read-only, so
 * copy builds a new instance from the same ten values.
 */
package lime.taxi.key.lib.ngui.address

import android.text.TextUtils
import lime.taxi.key.id106.R
import lime.taxi.taxiclient.webAPIv2.Point
import lime.taxi.taxiclient.webAPIv2.SerializedAddress
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress
import org.springframework.util.StringUtils

class YandexAddressModel(
        val latitude: Double,
        val longitude: Double,
        val kind: String,
        val country: String?,
        val region: String?,
        val city: String?,
        val street: String?,
        val building: String?,
        val place: String?,
        private val comment: String?
) : Address() {

    /**
     * Starts as an empty string and is not among the values passed to toSerializedYandexAddress or
     * copy.
     */
    var precision: String? = ""

    /**
     * kind is taken over unchanged from the serialized form, with no default.
     */
    constructor(serialized: SerializedYandexAddress) : this(
            latitude = serialized.latitude,
            longitude = serialized.longitude,
            kind = serialized.kind,
            country = serialized.country,
            region = serialized.region,
            city = serialized.city,
            street = serialized.street,
            building = serialized.building,
            place = serialized.place,
            comment = serialized.comment
    )

    override fun toSerialized(): SerializedAddress {
        return toSerializedYandexAddress()
    }

    fun toSerializedYandexAddress(): SerializedYandexAddress {
        return SerializedYandexAddress(latitude, longitude, kind, country, region, city, street, building, place, comment)
    }

    /**
     * Either coordinate equal to exactly 0.0 makes this return null, so (55.7, 0.0) has no point.
     */
    override fun getPoint(): Point? {
        if (latitude == 0.0 || longitude == 0.0)
            return null
        return Point(latitude, longitude)
    }

    override fun copy(): Address {
        return YandexAddressModel(latitude, longitude, kind, country, region, city, street, building, place, comment)
    }

    /**
     * Only "house" maps to the home icon; an empty kind or any other value falls back to the place
     * icon.
     */
    fun getIconRes(): Int? {
        return if (TextUtils.isEmpty(kind)) {
            R.drawable.ic_place_grey600_24dp
        } else when (kind) {
            "house" -> R.drawable.ic_home_grey600_24dp
            else -> R.drawable.ic_place_grey600_24dp
        }
    }

    fun getShortTitle(): String {
        val text = StringBuilder()
        // Each non-empty part is followed by ", ". The trailing separator is
        // cut off afterwards, so "Main" and "5" give "Main, 5".
        if (!StringUtils.isEmpty(street)) text.append(street).append(", ")
        if (!StringUtils.isEmpty(building)) text.append(building).append(", ")
        var s = text.toString()
        if (!StringUtils.isEmpty(s)) s = s.substring(0, s.length - 2)
        return s
    }

    /**
     * Blank parts are skipped before the trailing ", " is cut, so null country, region "R" and
     * city "C" give "R, C".
     */
    fun getFullTitle(): String {
        val text = StringBuilder()
        if (!StringUtils.isEmpty(country)) text.append(country).append(", ")
        if (!StringUtils.isEmpty(region)) text.append(region).append(", ")
        if (!StringUtils.isEmpty(city)) text.append(city).append(", ")
        var s = text.toString()
        if (!StringUtils.isEmpty(s)) s = s.substring(0, s.length - 2)
        return s

    }

    override fun toItem(): AddressItem {
        var line1: String
        line1 = getShortTitle()

        // Append the comment to the short title when present
        if (comment != null && comment.isNotEmpty()) {
            line1 = if (getShortTitle().isNotEmpty()) "${getShortTitle()}, $comment" else comment
        }
        // The title line is always empty. The title with the comment goes on the subtitle and the
        // country, region and city title on the extra line.
        return AddressItem(getIconRes(),
                "",
                line1,
                getFullTitle())
    }

    /**
     * Applies the same null-or-empty test as toItem, so true means the comment appears in the
     * item's subtitle.
     */
    fun hasComment(): Boolean {
        return !TextUtils.isEmpty(comment)
    }
}
