/*
 * Bundles the formatters a display needs: a percent formatter, a date-time formatter in the
 * default locale, a time-of-day formatter fixed to GMT, and a currency formatter. The currency
 * formatter is resolved once, when the object is built, from the FormatterRegistry entry for the
 * default locale's language.
 */
package lime.taxi.key.lib.address;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import lime.taxi.currency.Currency;
import lime.taxi.currency.FormatterRegistry;
import lime.taxi.currency.PluralFormatter;

public class FormatHolder {
    public final Format percentFormat = NumberFormat.getPercentInstance();
    public final Format dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    public final Format timeFormat;

    public final PluralFormatter currencyFormatter;

    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // GMT+0 makes the output independent of the device zone: new Date(3725000) prints
        // "01:01:05", and HH wraps after 24 hours.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        this.timeFormat = simpleDateFormat;
    }

    public FormatHolder(Currency currency) {
        this.currencyFormatter = FormatterRegistry.getDefaultFormatter().getFormatter(currency);
    }
}
