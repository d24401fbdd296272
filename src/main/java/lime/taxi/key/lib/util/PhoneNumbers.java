/*
 * Wraps libphonenumber to parse, validate and format phone numbers, reading numbers without a
 * leading + as belonging to the default locale's country. formatInternational and isValidNumber
 * swallow parse errors, returning the input unchanged or false. formatE164 lets
 * NumberParseException reach the caller. formatAsYouType replays only the + and digit characters
 * of the input through a fresh AsYouTypeFormatter.
 */
package lime.taxi.key.lib.util;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNumbers {

    public static String formatInternational(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;
        try {
            phoneNumber = phoneUtil.parse(number, Locale.getDefault().getCountry());
        } catch (NumberParseException p) {
            return number;
        }
        return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static String formatE164(String number) throws NumberParseException {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;
        phoneNumber = phoneUtil.parse(number, Locale.getDefault().getCountry());
        // Any parsed extension is cleared before formatting; "+7 912 345 67 89" gives
        // "+79123456789".
        phoneNumber.clearExtension();
        return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public static String formatAsYouType(String number) {
        // Starts as the input, so a string with no + or digits comes back unchanged.
        String fixedNumber = number;

        AsYouTypeFormatter asYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(Locale.getDefault().getCountry());
        for (int i = 0; i < number.length(); i++) {
            char nextChar = number.charAt(i);
            if (nextChar == '+' || Character.isDigit(nextChar)) {
                // Each call returns the whole number formatted so far, so the last result is the
                // final text. Spaces, dashes and brackets are skipped: "8 (912)" feeds 8, 9, 1, 2.
                fixedNumber = asYouTypeFormatter.inputDigit(nextChar);
            }
        }

        return fixedNumber;
    }

    public static boolean isValidNumber(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;
        try {
            phoneNumber = phoneUtil.parse(number, Locale.getDefault().getCountry());
        } catch (NumberParseException p) {
            return false;
        }
        // Checks the parsed number against the region's length and prefix metadata, not merely
        // that it parsed.
        return phoneUtil.isValidNumber(phoneNumber);
    }
}
