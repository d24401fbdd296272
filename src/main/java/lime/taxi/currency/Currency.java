/*
 * Currencies the app can format, each with the number of fraction digits its amounts use; fromCode
 * maps a code to a constant and never throws.
 */
package lime.taxi.currency;

public enum Currency {
    UNKNOWN(0),
    RUB(0),
    UAH(0),
    BYN(2),
    KZT(0);

    public int fractionDigits;

    Currency(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    public static Currency fromCode(String code) {
        if (code == null)
            return UNKNOWN;
        Currency currency;
        try {
            // valueOf matches constant names exactly, so "rub" or "EUR" fall to UNKNOWN.
            currency = Currency.valueOf(code);
        } catch (IllegalArgumentException e) {
            currency = UNKNOWN;
        }
        return currency;
    }
}
