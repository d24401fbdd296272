/*
 * Holds four forms of a currency noun (nominative, genitive, genitive plural, accusative) as
 * package-visible fields, with no behaviour of its own.
 */
package lime.taxi.currency.format;

public class QuadFormPlural extends PluralForms {
    final String nominative;
    final String genitive;
    final String genitivePlural;
    final String accusative;

    public QuadFormPlural(String nominative, String genitive, String genitivePlural, String accusative) {
        this.nominative = nominative;
        this.genitive = genitive;
        this.genitivePlural = genitivePlural;
        this.accusative = accusative;
    }
}
