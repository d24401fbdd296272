/*
 * Turns an amount into text in full, short and number-only styles.
 */
package lime.taxi.currency;

public interface PluralFormatter {
    String formatFull(Object argument);

    String formatShort(Object argument);

    String formatNumber(Object argument);
}
