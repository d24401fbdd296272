/*
 * Holds plural forms for a currency's major and minor units; minor may be null.
 */
package lime.taxi.currency.format;

public class PluralFormPair {
    private final PluralForm major;
    private final PluralForm minor;

    public PluralFormPair(PluralForm major, PluralForm minor) {
        this.major = major;
        this.minor = minor;
    }
}
