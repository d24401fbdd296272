package lime.taxi.key.lib.ngui.addressitems;

import android.text.TextUtils;

import lime.taxi.key.id106.R;

/**
 * A Yandex suggest result: shortName is its title (a street, a house), name the subtitle (city,
 * country), kind its first tag and tag the distance text.
 */
public class ShortPlaceItem extends AddressItem {
    /**
     * Coordinates stay 0.0 until set, so an unset position looks the same as one at 0, 0.
     */
    private double latitude;
    private double longitude;
    private String shortName;
    private String name;
    private String kind;
    private String tag;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The text put into the search field and geocoded: "subtitle, title", so that a house number
     * typed after it follows the street.
     */
    public String getFullName() {
        // Example: name "Springfield, USA" and shortName "Main St" give "Springfield, USA, Main
        // St". A null or empty name gives "Main St" alone.
        return TextUtils.isEmpty(name) ? shortName : name + ", " + shortName;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.ic_place_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        // The short name is the main line and the longer name sits beneath it; the search field
        // text reverses that order.
        return shortName;
    }

    @Override
    public String getExtra() {
        return name;
    }
}
