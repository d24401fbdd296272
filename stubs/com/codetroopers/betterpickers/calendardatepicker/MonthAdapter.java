// Stands in for betterpickers' com.codetroopers.betterpickers.calendardatepicker.MonthAdapter: only
// its CalendarDay (a day given by a time in milliseconds) is used.
package com.codetroopers.betterpickers.calendardatepicker;

public class MonthAdapter {
    public static class CalendarDay {
        final long millis;

        public CalendarDay(long millis) {
            this.millis = millis;
        }
    }
}
