/*
 * Checks the money texts the Russian currency provider makes for several currency codes. Full and
 * short forms add a unit after a non-breaking space, plain numbers use a comma as decimal
 * separator and are rounded to two digits. Each test forces the ru-RU default locale through
 * formatter, and restoreLocale puts back the locale captured when JUnit made the test instance.
 */
package lime.taxi.currency;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import lime.taxi.currency.format.RussianCurrencyProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Money texts of the config's currency (server code in ParamRespConfig.currency), in the Russian formats. */
public class CurrencyFormatTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static PluralFormatter formatter(String code) {
        // Set before the provider is built, so the formatter sees the Russian locale whatever the
        // machine's default is.
        Locale.setDefault(new Locale("ru", "RU"));
        return new RussianCurrencyProvider().getFormatter(Currency.fromCode(code));
    }

    @Test
    public void rublesDropZeroKopecksAndRoundToTwoDigits() {
        PluralFormatter rub = formatter("RUB");
        assertEquals("150\u00A0руб", rub.formatFull(150));
        assertEquals("99,5\u00A0Р", rub.formatShort(99.5));
        // 1234.567 is rounded to two digits, 1234,57, with a comma separator and no unit for the
        // bare number.
        assertEquals("1234,57", rub.formatNumber(1234.567));
        // A fraction below half a kopeck rounds away entirely, and the zero is still shown with
        // its unit.
        assertEquals("0\u00A0Р", rub.formatShort(0.001));
    }

    @Test
    public void belarusianRublesAlwaysShowKopecks() {
        PluralFormatter byn = formatter("BYN");
        // Unlike rubles, these keep trailing zeros: 12.5 becomes 12,50 and 3 becomes 3,00.
        assertEquals("12,50\u00A0руб", byn.formatFull(12.5));
        assertEquals("3,00\u00A0Р", byn.formatShort(3));
    }

    @Test
    public void otherCurrenciesHaveTheirOwnSigns() {
        assertEquals("1000\u00A0Т", formatter("KZT").formatShort(1000));
        assertEquals("21\u00A0грн", formatter("UAH").formatFull(21));
    }

    @Test
    public void unknownCurrencyShowsTheBareNumber() {
        PluralFormatter unknown = formatter("XYZ");
        assertEquals("5", unknown.formatFull(5));
        // A null code behaves like an unknown one: the number keeps its decimals but gets no unit.
        assertEquals("7,25", formatter(null).formatShort(7.25));
    }

    @Test
    public void unknownLanguageFallsBackToRussian() {
        assertTrue(FormatterRegistry.getFormatter("de") instanceof RussianCurrencyProvider);
        // Identity comparison, so the fallback returns the very provider instance registered for
        // ru.
        assertTrue(FormatterRegistry.getFormatter("de") == FormatterRegistry.getFormatter("ru"));
    }
}
