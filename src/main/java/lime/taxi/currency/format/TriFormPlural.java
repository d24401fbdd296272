/*
 * Holds three forms of a currency noun, named singular, dual and plural, as package-visible
 * fields.
 */
package lime.taxi.currency.format;

public class TriFormPlural extends PluralForms {
    final String singular;
    final String dual;
    final String plural;

    public TriFormPlural(String singular, String dual, String plural) {
        this.singular = singular;
        this.dual = dual;
        this.plural = plural;
    }
}
