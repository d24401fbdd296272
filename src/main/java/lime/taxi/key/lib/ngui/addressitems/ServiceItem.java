package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.id106.R;

/**
 * A Google autocomplete prediction: name holds the place id that a details lookup resolves, street
 * and city the main and secondary texts.
 */
public class ServiceItem extends AddressItem {
    /**
     * type and name are read only through their getters. street and city have setters only and
     * reach the row as subtitle and extra.
     */
    private String type;
    private String name;
    private String street;
    private String city;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The text put into the search field, "city, street" like the refill for a street result.
     */
    public String getCityStreet() {
        // Example: city "Springfield" and street "Main St" give "Springfield, Main St". An unset
        // part appears as the text "null".
        return city + ", " + street;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.ic_place_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        return street;
    }

    @Override
    public String getExtra() {
        return city;
    }
}
