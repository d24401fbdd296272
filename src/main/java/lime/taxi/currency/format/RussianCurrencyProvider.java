/*
 * Russian-language FormatterFactory that builds one CurrencyFormatter per Currency when
 * constructed and hands them out from a map. Each formatter holds three MessageFormat patterns,
 * for the full unit suffix, the short symbol and the bare number, together with the plural forms
 * of the major and minor units. Currencies with no entry, null included, get the UNKNOWN
 * formatter.
 */
package lime.taxi.currency.format;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import lime.taxi.currency.Currency;
import lime.taxi.currency.FormatterFactory;
import lime.taxi.currency.PluralFormatter;

public class RussianCurrencyProvider implements FormatterFactory {

    private PluralForm emptyForms = new TriFormPlural("", "", "");
    private PluralForm rubleForms = new TriFormPlural("рубль", "рубля", "рублей");
    private PluralForm hryvniaForms = new QuadFormPlural("гривна", "гривны", "гривен", "гривну");
    private PluralForm kopeckForms = new QuadFormPlural("копейка", "копейки", "копеек", "копейку");
    private PluralForm tengeForms = new TriFormPlural("тенге", "тенге", "тенге");


    /**
     * Pattern 0.## prints at most two decimals and drops trailing zeros: 150 gives "150" and 150.5
     * gives "150.5". The decimal separator follows the default locale.
     */
    private CurrencyFormatter unknownFormatter = new CurrencyFormatter(
            new PluralFormPair(this.emptyForms, null),
            new MessageFormat("{0,number,0.##}"),
            new MessageFormat("{0,number,0.##}"),
            new MessageFormat("{0,number,0.##}")
    );
    private CurrencyFormatter rubFormatter = new CurrencyFormatter(
            new PluralFormPair(this.rubleForms, this.kopeckForms),
            new MessageFormat("{0,number,0.##}\u00A0руб"),
            new MessageFormat("{0,number,0.##}\u00A0Р"),
            new MessageFormat("{0,number,0.##}")
    );
    private CurrencyFormatter uahFormatter = new CurrencyFormatter(
            new PluralFormPair(this.hryvniaForms, this.kopeckForms),
            new MessageFormat("{0,number,0.##}\u00A0грн"),
            new MessageFormat("{0,number,0.##}\u00A0₴"),
            new MessageFormat("{0,number,0.##}")
    );
    /**
     * Pattern 0.00 always prints two decimals, matching BYN's two fraction digits: 5 gives "5.00"
     * and 5.5 gives "5.50".
     */
    private CurrencyFormatter bynFormatter = new CurrencyFormatter(
            new PluralFormPair(this.rubleForms, this.kopeckForms),
            new MessageFormat("{0,number,0.00}\u00A0руб"),
            new MessageFormat("{0,number,0.00}\u00A0Р"),
            new MessageFormat("{0,number,0.00}")
    );
    /**
     * Tenge is given no minor-unit forms, so the minor side of the pair is null.
     */
    private CurrencyFormatter kztFormatter = new CurrencyFormatter(
            new PluralFormPair(this.tengeForms, null),
            new MessageFormat("{0,number,0.##}\u00A0тг"),
            new MessageFormat("{0,number,0.##}\u00A0Т"),
            new MessageFormat("{0,number,0.##}")
    );

    /**
     * The double-brace initializer runs after the formatter fields above it have been assigned,
     * because instance initializers run in textual order. If this map moved above them, it would
     * store nulls.
     */
    Map<Currency, CurrencyFormatter> formattersByCurrency = new HashMap<Currency, CurrencyFormatter>() {{
        put(Currency.UNKNOWN, unknownFormatter);
        put(Currency.RUB, rubFormatter);
        put(Currency.UAH, uahFormatter);
        put(Currency.BYN, bynFormatter);
        put(Currency.KZT, kztFormatter);
    }};

    @Override
    public PluralFormatter getFormatter(Currency currency) {
        // A null currency also ends up here: HashMap accepts a null key, returns null, and the
        // code then falls back to unknownFormatter.
        PluralFormatter formatter = formattersByCurrency.get(currency);
        if (formatter == null)
            formatter = unknownFormatter;
        return formatter;
    }

    /**
     * Formats one argument through the chosen MessageFormat. A null argument prints as "null", and
     * a non-Number makes the number element throw IllegalArgumentException.
     */
    static class CurrencyFormatter implements PluralFormatter {
        public final PluralFormPair pluralRule;
        public final MessageFormat fullFormat;
        public final MessageFormat shortFormat;
        public final MessageFormat numberFormat;

        CurrencyFormatter(PluralFormPair pluralRule, MessageFormat fullFormat, MessageFormat shortFormat,
                          MessageFormat numberFormat) {
            this.pluralRule = pluralRule;
            this.fullFormat = fullFormat;
            this.shortFormat = shortFormat;
            this.numberFormat = numberFormat;
        }

        @Override
        public String formatFull(Object argument) {
            // A one-element array puts the argument into placeholder {0}.
            return this.fullFormat.format(new Object[]{argument});
        }

        @Override
        public String formatShort(Object argument) {
            return this.shortFormat.format(new Object[]{argument});
        }

        @Override
        public String formatNumber(Object argument) {
            return this.numberFormat.format(new Object[]{argument});
        }
    }
}
