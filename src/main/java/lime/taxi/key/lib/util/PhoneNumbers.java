package lime.taxi.key.lib.util;

import java.util.Locale;

public class PhoneNumbers {

    public static String formatInternational(String number) {
        com.google.a.a.com5 phoneUtil = com.google.a.a.com5.if__2();
        com.google.a.a.com7.aux phoneNumber;
        try {
            phoneNumber = phoneUtil.do__29(number, Locale.getDefault().getCountry());
        } catch (com.google.a.a.com4 p) {
            return number;
        }
        return phoneUtil.do__9(phoneNumber, com.google.a.a.com5.aux.INTERNATIONAL);
    }

    public static String formatE164(String number) throws com.google.a.a.com4 {
        com.google.a.a.com5 phoneUtil = com.google.a.a.com5.if__2();
        com.google.a.a.com7.aux phoneNumber;
        phoneNumber = phoneUtil.do__29(number, Locale.getDefault().getCountry());
        phoneNumber.new_();
        return phoneUtil.do__9(phoneNumber, com.google.a.a.com5.aux.E164);
    }

    public static String formatAsYouType(String number) {
        String fixedNumber = number;

        com.google.a.a.con asYouTypeFormatter = com.google.a.a.com5.if__2().case_(Locale.getDefault().getCountry());
        for (int i = 0; i < number.length(); i++) {
            char nextChar = number.charAt(i);
            if (nextChar == '+' || Character.isDigit(nextChar)) {
                fixedNumber = asYouTypeFormatter.do__4(nextChar);
            }
        }

        return fixedNumber;
    }

    public static boolean isValidNumber(String number) {
        com.google.a.a.com5 phoneUtil = com.google.a.a.com5.if__2();
        com.google.a.a.com7.aux phoneNumber;
        try {
            phoneNumber = phoneUtil.do__29(number, Locale.getDefault().getCountry());
        } catch (com.google.a.a.com4 p) {
            return false;
        }
        return phoneUtil.if__3(phoneNumber);
    }
}
