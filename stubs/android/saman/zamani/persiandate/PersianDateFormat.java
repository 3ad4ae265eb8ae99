// Stand-in for the PersianDate library (saman.zamani.persiandate), which isn't served here:
// formats a PersianDate by a pattern of letters: l = weekday name, F = month name (both in Persian,
// from ICU), d = two-digit day, m = two-digit month, Y = year; any other character is copied.
package saman.zamani.persiandate;

import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;

import java.util.Locale;

public class PersianDateFormat {
    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        Calendar c = date.calendar;
        DateFormatSymbols names = new DateFormatSymbols(c, PersianDate.PERSIAN);
        StringBuilder out = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            switch (ch) {
                case 'l': out.append(names.getWeekdays()[c.get(Calendar.DAY_OF_WEEK)]); break;
                case 'F': out.append(names.getMonths()[c.get(Calendar.MONTH)]); break;
                case 'd': out.append(String.format(Locale.US, "%02d", c.get(Calendar.DATE))); break;
                case 'm': out.append(String.format(Locale.US, "%02d", c.get(Calendar.MONTH) + 1)); break;
                case 'Y': out.append(c.get(Calendar.YEAR)); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }
}
