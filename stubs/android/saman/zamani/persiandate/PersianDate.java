// Stand-in for the PersianDate library (saman.zamani.persiandate), which isn't served here:
// a Jalali (Solar Hijri) date, starting at now, kept in Android's own ICU Persian calendar.
package saman.zamani.persiandate;

import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

public class PersianDate {
    static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");
    final Calendar calendar = Calendar.getInstance(PERSIAN);

    { // now as the app's own clock tells it (ICU's own reading follows Robolectric's paused clock in tests)
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    /** Moves this date by the given number of days, in place. */
    public void addDay(long days) {
        calendar.add(Calendar.DATE, (int) days);
    }

    /** 0 = Saturday (shanbe), 1 = Sunday ... 6 = Friday. */
    public int dayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK) % 7;
    }

    /** Gregorian year, month (1-12), day to Jalali {year, month (1-12), day}. */
    public int[] toJalali(int year, int month, int day) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar gregorian = Calendar.getInstance(utc, new ULocale("en@calendar=gregorian"));
        gregorian.clear();
        gregorian.set(year, month - 1, day, 12, 0);
        Calendar persian = Calendar.getInstance(utc, PERSIAN);
        persian.setTimeInMillis(gregorian.getTimeInMillis());
        return new int[]{persian.get(Calendar.YEAR), persian.get(Calendar.MONTH) + 1, persian.get(Calendar.DATE)};
    }
}
