/*
 * Holds one place category row: its name, abbreviations and icon file name, all set once in the
 * constructor.
 */
package lime.taxi.key.lib.dao.addressbase;

/**
 * Place category; iconfilename names a PlaceCategory constant.
 */
public class PlacesCat extends BaseAddress {
    /**
     * Searched together with the name by AddressPlacesCatDBHelper.getPlacesCats.
     */
    private String abbrs;
    private String iconfilename;

    public PlacesCat(int idx, String name, String abbrs, String iconfilename) {
        super(idx, name);
        this.abbrs = abbrs;
        this.iconfilename = iconfilename;
    }

    public String getAbbrs() {
        return abbrs;
    }

    public String getIconfilename() {
        return iconfilename;
    }
}
