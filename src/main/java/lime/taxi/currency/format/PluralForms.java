/*
 * Abstract base for the plural-form holders; adds nothing to PluralForm.
 */
package lime.taxi.currency.format;

public abstract class PluralForms implements PluralForm {
}
