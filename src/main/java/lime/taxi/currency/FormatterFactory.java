/*
 * Supplies a PluralFormatter for a given Currency, registered per language code.
 */
package lime.taxi.currency;

public interface FormatterFactory {
    PluralFormatter getFormatter(Currency currency);

}
