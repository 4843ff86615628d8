/*
 * Checks how DateHelper.getElapsedDateTime turns a timestamp string into a phrase for how long ago
 * it was. ago formats "now minus millis" in UTC with the pattern "yyyy-MM-dd HH:mm:ss", and each
 * case then checks the phrase for a known offset.
 */
package com.QuaraRex.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {

    private static String ago(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return DateHelper.getElapsedDateTime(RuntimeEnvironment.getApplication(), format.format(new Date(System.currentTimeMillis() - millis)));
    }

    @Test
    public void aServerTimeBecomesHowLongAgoItWas() {
        long minute = 60 * 1000L;
        assertEquals("just now", ago(10 * 1000L));
        assertEquals("a minute ago", ago(minute + 5000));
        assertEquals("12 minutes ago", ago(12 * minute + 5000));
        assertEquals("an hour ago", ago(70 * minute));
        assertEquals("5 hours ago", ago(5 * 60 * minute + 5000));
        // At 30 hours the phrase switches from a count of hours to "yesterday".
        assertEquals("yesterday", ago(30 * 60 * minute));
        assertEquals("3 days ago", ago(3 * 24 * 60 * minute + 5000));
        // Text that does not parse as a date comes back unchanged.
        assertEquals("not a date", DateHelper.getElapsedDateTime(RuntimeEnvironment.getApplication(), "not a date"));
    }
}
