package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.addressbase.City;

/**
 * A city of the own address base; choosing it narrows the search to that city.
 */
public class CityItem extends AddressItem {
    private final City cityRef;

    public CityItem(City cityRef) {
        this.cityRef = cityRef;
    }

    public City getCityRef() {
        return cityRef;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.ic_location_city_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        // Throws NullPointerException if the item was built with a null city.
        return cityRef.getName();
    }

    @Override
    public String getExtra() {
        // No second line: a city row shows only its name.
        return null;
    }
}
