/*
 * Checks the phone helpers used by the registration screen with numbers in the RU region:
 * as-you-type formatting, E.164 and international output from a trunk-prefixed number, and the
 * validity check.
 */
package lime.taxi.key.lib.util;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone field of the registration screen, in the device's region (RU). */
@RunWith(AppTestRunner.class)
public class PhoneNumbersTest {

    @Test
    public void registrationFormatsAndChecksNumbers() throws Exception {
        assertEquals("+7 916 123-45-67", PhoneNumbers.formatAsYouType("+7916-1234567"));
        assertEquals("+79161234567", PhoneNumbers.formatE164("8 (916) 123-45-67"));
        assertEquals("+7 916 123-45-67", PhoneNumbers.formatInternational("89161234567"));
        // Text that is not a number comes back from formatInternational unchanged.
        assertEquals("abc", PhoneNumbers.formatInternational("abc"));
        assertTrue(PhoneNumbers.isValidNumber("8 916 123 45 67"));
        // Too few digits after +7 make the number invalid.
        assertFalse(PhoneNumbers.isValidNumber("+7916123"));
    }
}
