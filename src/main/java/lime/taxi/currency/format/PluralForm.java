/*
 * Marker type for a word's plural forms; declares no methods.
 */
package lime.taxi.currency.format;

public interface PluralForm {
}
