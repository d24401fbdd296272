/*
 * Holds one building row: its street id and coordinates. The street is loaded through
 * AddressUlicaDBHelper and cached in ulicaRef.
 */
package lime.taxi.key.lib.dao.addressbase;

import lime.taxi.key.lib.dao.dbhelpers.AddressUlicaDBHelper;

/**
 * A building on a street; the name is its house number. The street is read on first use.
 */
public class Building extends BaseAddress {
    private int idxStreet;
    private double latitude;
    private double longitude;
    private Ulica ulicaRef;

    public Building(int idx, String name, int idxStreet, double latitude, double longitude) {
        super(idx, name);
        this.idxStreet = idxStreet;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getIdxStreet() {
        return idxStreet;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Ulica getUlicaRef() {
        // An idxStreet of 0 returns null without a query. When the lookup returns null, nothing is
        // cached and the next call queries again.
        if (ulicaRef == null && idxStreet != 0) {
            ulicaRef = AddressUlicaDBHelper.getInstance().getUlicaById(idxStreet);
        }
        return ulicaRef;
    }
}
