/*
 * Holds one street row: comment, category id, city id and display priority. The getter loads the
 * city through AddressCityDBHelper and caches it in cityRef.
 */
package lime.taxi.key.lib.dao.addressbase;

import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;

/**
 * A street; its city is read from the address base on first use.
 */
public class Ulica extends BaseAddress {
    private String comment;
    private int ulicacategoryid;
    private int cityid;
    /**
     * AddressUlicaDBHelper.getUlicas adds this to the search rank of the street.
     */
    private int displaypriority;
    private City cityRef;

    public Ulica(int idx, String name, String comment, int ulicacategoryid, int cityid, int displaypriority) {
        super(idx, name);
        this.comment = comment;
        this.ulicacategoryid = ulicacategoryid;
        this.cityid = cityid;
        this.displaypriority = displaypriority;
    }

    public String getComment() {
        return comment;
    }

    public int getUlicacategoryid() {
        return ulicacategoryid;
    }

    public int getCityid() {
        return cityid;
    }

    public int getDisplaypriority() {
        return displaypriority;
    }

    public City getCityRef() {
        // A cityid of 0 returns null without a query. A null lookup result is not cached, so the
        // next call tries again.
        if (cityRef == null && cityid != 0) {
            cityRef = AddressCityDBHelper.getInstance().getCityById(cityid);
        }
        return cityRef;
    }
}
