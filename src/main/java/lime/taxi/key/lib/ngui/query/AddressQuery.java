/*
 * Immutable holder for the settings of one address search. The providers pass the back stack tag
 * as query and the screen title as text.
 */
package lime.taxi.key.lib.ngui.query;

public class AddressQuery {
    private final String query;
    private final String text;
    private final boolean exact;

    public AddressQuery(String query, String text, boolean exact) {
        this.query = query;
        this.text = text;
        this.exact = exact;
    }

    public String getText() {
        return text;
    }

    public boolean isExact() {
        return exact;
    }

    public String getQuery() {
        return query;
    }
}
