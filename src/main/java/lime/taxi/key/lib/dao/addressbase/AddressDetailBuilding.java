package lime.taxi.key.lib.dao.addressbase;

/**
 * Links an address detail to a building; numord orders the details of one building.
 */
public class AddressDetailBuilding extends BaseAddress {
    /**
     * Not final, but there are no setters, so the values are fixed after construction.
     */
    private int addressdetailid;
    private int buildingid;
    private int numord;

    /**
     * The three trailing ints are easy to swap; the order is detail id, building id, numord.
     */
    public AddressDetailBuilding(int idx, String name, int addressdetailid, int buildingid, int numord) {
        super(idx, name);
        this.addressdetailid = addressdetailid;
        this.buildingid = buildingid;
        this.numord = numord;
    }

    public int getAddressdetailid() {
        return addressdetailid;
    }

    public int getBuildingid() {
        return buildingid;
    }

    public int getNumord() {
        return numord;
    }
}
