/*
 * Holds one place row as read from the address base. Each of the three reference getters asks its
 * own DBHelper singleton (building, category, city) and keeps the result in a field, so a later
 * call reuses it instead of querying.
 */
package lime.taxi.key.lib.dao.addressbase;

import lime.taxi.key.lib.dao.dbhelpers.AddressBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressPlacesCatDBHelper;

/**
 * A public place (point of interest). Its building, category and city are read on first use; an id
 * of 0 means none, and the reference is then null.
 */
public class Place extends BaseAddress {
    /**
     * Id of the PlacesCat row that getPlacesCatRef loads.
     */
    private int publicplacecategoryid;
    private int buildingid;
    private double latitude;
    private double longitude;
    /**
     * Only the id is kept; no getter loads the street itself.
     */
    private int ulicaid;
    private int cityid;
    private String namesyn;
    /**
     * AddressPlaceDBHelper.getPlaces adds this to the search rank of the place.
     */
    private int displaypriority;
    /**
     * These three fields are filled on first use and stay null until then.
     */
    private Building buildingRef;
    private PlacesCat placesCatRef;
    private City cityRef;

    public Place(int idx, String name, int publicplacecategoryid, int buildingid, double latitude, double longitude,
                 int ulicaid, int cityid, String namesyn, int displaypriority) {
        super(idx, name);
        this.publicplacecategoryid = publicplacecategoryid;
        this.buildingid = buildingid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ulicaid = ulicaid;
        this.cityid = cityid;
        this.namesyn = namesyn;
        this.displaypriority = displaypriority;
    }

    public int getPublicplacecategoryid() {
        return publicplacecategoryid;
    }

    public int getBuildingid() {
        return buildingid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getUlicaid() {
        return ulicaid;
    }

    public int getCityid() {
        return cityid;
    }

    public String getNamesyn() {
        return namesyn;
    }

    public int getDisplaypriority() {
        return displaypriority;
    }

    public Building getBuildingRef() {
        // A lookup that returns null (no row or a failed query) is not cached, so each later call
        // runs the query again.
        if (buildingRef == null && buildingid != 0) {
            buildingRef = AddressBuildingDBHelper.getInstance().getBuildingById(buildingid);
        }
        return buildingRef;
    }

    public PlacesCat getPlacesCatRef() {
        if (placesCatRef == null && publicplacecategoryid != 0) {
            placesCatRef = AddressPlacesCatDBHelper.getInstance().getPlacesCatById(publicplacecategoryid);
        }
        return placesCatRef;
    }

    public City getCityRef() {
        if (cityRef == null && cityid != 0) {
            cityRef = AddressCityDBHelper.getInstance().getCityById(cityid);
        }
        return cityRef;
    }
}
