package lime.taxi.key.lib.dao.addressbase;

/**
 * A detail that can be added to an address (an entrance, a gate, ...).
 */
public class AddressDetail extends BaseAddress {

    public AddressDetail(int idx, String name) {
        // Holds only idx and name; the links live in AddressDetailBuilding and AddressDetailPlace.
        super(idx, name);
    }
}
