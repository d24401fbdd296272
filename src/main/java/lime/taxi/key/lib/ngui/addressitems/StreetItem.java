/*
 * Shows a street of the own address base as a list row with the place icon, its name as the main
 * line and its city name as the second.
 */
package lime.taxi.key.lib.ngui.addressitems;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Ulica;

/**
 * A street of the own address base: its name, then its city.
 */
public class StreetItem extends AddressItem {
    private final Ulica ulicaRef;

    public StreetItem(Ulica ulicaRef) {
        this.ulicaRef = ulicaRef;
    }

    public Ulica getUlicaRef() {
        return ulicaRef;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.ic_place_grey600_24dp;
    }

    @Override
    public String getSubtitle() {
        return ulicaRef.getName();
    }

    @Override
    public String getExtra() {
        // A street without a city reference shows no second line instead of failing.
        City city = ulicaRef.getCityRef();
        return city != null ? city.getName() : null;
    }
}
