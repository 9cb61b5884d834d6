/*
 * Checks ValidationUtil's static helpers with fixed inputs. They convert between the pickers'
 * day-month-year strings and the server's year-first strings, turn pairs of server timestamps into
 * duration texts and minute counts, and measure the distance between two coordinates in both
 * kilometres and metres.
 */
package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.ralberio.svtrack.util.ValidationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date, duration and distance rules that the report and settings requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilTest {

    @Test
    public void pickerDatesBecomeServerDatesAndKeepTheirOrder() {
        // Unpadded day, hour, minute and second come out padded to two digits, in the server's
        // year-first order.
        assertEquals("2026-12-03 09:07:00", ValidationUtil.parseDateToyyyymmdd("3-12-2026 9:7:0"));
        assertEquals("2026-12-03 09:07:00", ValidationUtil.parseDateToyyyymmdd("03-12-2026 09:07:00"));
        assertEquals("2026-12-03", ValidationUtil.parseDateToyyyymmddDateOnly("03-12-2026 09:07:00"));
        assertEquals("03-12-2026 09:07:00", ValidationUtil.getVehicleDate("2026-12-03 09:07:00"));
        assertEquals("03-12-2026 09:07 PM", ValidationUtil.getVehicleDate2("2026-12-03 21:07:00"));
        // An empty string gives null rather than throwing.
        assertNull(ValidationUtil.parseDateToyyyymmdd(""));
        // isDateAfter is true only when the second date is strictly later; reversed or equal times
        // give false.
        assertTrue(ValidationUtil.isDateAfter("3-12-2026 9:7:0", "3-12-2026 9:8:0"));
        assertFalse(ValidationUtil.isDateAfter("3-12-2026 9:8:0", "3-12-2026 9:7:0"));
        assertFalse(ValidationUtil.isDateAfter("3-12-2026 9:7:0", "3-12-2026 9:7:0"));
    }

    @Test
    public void durationsCountDaysHoursAndMinutes() {
        // The spare 59 seconds are dropped, not rounded up to 46 minutes.
        assertEquals("0 Hrs 45 Mins", ValidationUtil.getDurationReportInMin("2026-12-10 09:00:00", "2026-12-10 09:45:59"));
        // 1 day 2 hours 5 minutes is 1440 + 120 + 5 = 1565 minutes, the count the next line
        // expects.
        assertEquals("1 Days 2 Hrs 5 Mins", ValidationUtil.getDurationReportInMin("2026-12-10 09:00:00", "2026-12-11 11:05:00"));
        assertEquals(1565, ValidationUtil.getDurationReportMinutes("2026-12-10 09:00:00", "2026-12-11 11:05:00"));
        // This format does not split hours into days, so the count runs past 24 to 26 hours.
        assertEquals("26:05:30", ValidationUtil.getISTDuration("2026-12-10 09:00:00", "2026-12-11 11:05:30"));
    }

    @Test
    public void distancesAgreeInMetresAndKilometres() {
        LatLng pune = new LatLng(18.5204, 73.8567), wakad = new LatLng(18.5989, 73.7650);
        double km = ValidationUtil.distanceInKM(pune.latitude, pune.longitude, wakad.latitude, wakad.longitude);
        assertEquals(13.02, km, 0.01);
        // getDistance answers in metres and may differ by up to 50 m from the kilometre method
        // scaled by 1000.
        assertEquals(km * 1000, ValidationUtil.getDistance(pune, wakad), 50);
    }
}
