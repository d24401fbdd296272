package lime.taxi.key.lib.dao.addressbase;

/**
 * Street category; abbrs are its short forms as typed in a search (e.g. "st").
 */
public class UlicaCat extends BaseAddress {
    private String abbrs;

    /**
     * Both fields are set only here and never change.
     */
    public UlicaCat(int idx, String name, String abbrs) {
        super(idx, name);
        this.abbrs = abbrs;
    }

    public String getAbbrs() {
        return abbrs;
    }
}
