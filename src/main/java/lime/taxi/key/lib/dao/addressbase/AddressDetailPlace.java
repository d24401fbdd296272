package lime.taxi.key.lib.dao.addressbase;

/**
 * Links an address detail to a place; numord orders the details of one place.
 */
public class AddressDetailPlace extends BaseAddress {
    /**
     * Not final, but there are no setters, so the values are fixed after construction.
     */
    private int addressdetailid;
    private int placeid;
    private int numord;

    /**
     * The three trailing ints are easy to swap; the order is detail id, place id, numord.
     */
    public AddressDetailPlace(int idx, String name, int addressdetailid, int placeid, int numord) {
        super(idx, name);
        this.addressdetailid = addressdetailid;
        this.placeid = placeid;
        this.numord = numord;
    }

    public int getAddressdetailid() {
        return addressdetailid;
    }

    public int getPlaceid() {
        return placeid;
    }

    public int getNumord() {
        return numord;
    }
}
