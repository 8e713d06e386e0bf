/*
 * Checks DateUtils.getTimeLeft. From the epoch to 50 h 30 min is expected to give 2 days and 3
 * hours, the half hour rounded up. An end one hour before the start is expected to give 0 and 0
 * rather than negative counts.
 */
package com.garterex.toafrica.framework.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Map;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void timeLeftCountsAPartHourAsAWholeOne() {
        Date from = new Date(0);
        Map<String, Long> left = DateUtils.getTimeLeft(from, new Date(50 * DateUtils.MILLISECOND_HOUR + 30 * DateUtils.MILLISECOND_MIN));
        assertEquals(Long.valueOf(2), left.get(DateUtils.DAY_LEFT));
        assertEquals(Long.valueOf(3), left.get(DateUtils.HOUR_LEFT));
        left = DateUtils.getTimeLeft(from, new Date(-DateUtils.MILLISECOND_HOUR));
        assertEquals(Long.valueOf(0), left.get(DateUtils.DAY_LEFT));
        assertEquals(Long.valueOf(0), left.get(DateUtils.HOUR_LEFT));
    }
}
