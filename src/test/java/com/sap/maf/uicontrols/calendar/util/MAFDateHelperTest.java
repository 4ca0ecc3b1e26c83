/*
 * Tests the day arithmetic of MAFDateHelper: the start and end of a day in a given time zone,
 * whether two instants fall on the same day, the "yyyy.MM.dd" day key, and reading date strings.
 * Every instant is built in UTC by utc(), so each expected value is the same whatever the JVM's
 * default zone is.
 */
package com.sap.maf.uicontrols.calendar.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The day boundaries and day keys the views group and query appointments by. */
public class MAFDateHelperTest {
	private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Parses "yyyy-MM-dd HH:mm" as UTC, so each expected instant is fixed.
	 */
	private static Date utc(String time) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(UTC);
		return f.parse(time);
	}

	@Test
	public void floorAndCeilAreTheDayBoundariesInTheGivenZone() throws Exception {
		// New York is UTC-4 in May, so 03:30 UTC on the 16th is 23:30 on the 15th there. Its floor
		// is 00:00 on the 15th in New York, which is 04:00 UTC, and its ceiling is 00:00 on the
		// 16th there, which is 04:00 UTC on the 16th.
		Date lateEvening = utc("2024-05-16 03:30"); // 23:30 on the 15th in New York
		assertEquals(utc("2024-05-15 04:00"), MAFDateHelper.getDayBoundaryFloor(lateEvening, NEW_YORK));
		assertEquals(utc("2024-05-16 00:00"), MAFDateHelper.getDayBoundaryFloor(lateEvening, UTC));
		assertEquals(utc("2024-05-16 04:00"), MAFDateHelper.getDayBoundaryCeil(lateEvening, NEW_YORK));
		assertEquals(utc("2024-05-17 00:00"), MAFDateHelper.getDayBoundaryCeil(lateEvening, UTC));
		// A midnight is its own ceiling.
		assertEquals(utc("2024-05-16 00:00"), MAFDateHelper.getDayBoundaryCeil(utc("2024-05-16 00:00"), UTC));
	}

	@Test
	public void sameDayDependsOnTheZone() throws Exception {
		Date a = utc("2024-05-16 03:30"); // New York: the 15th
		Date b = utc("2024-05-16 05:00"); // New York: the 16th
		// Both instants fall on the 16th in UTC, but in New York they fall on either side of local
		// midnight, 04:00 UTC.
		assertTrue(MAFDateHelper.isDayEqual(a, b, UTC));
		assertFalse(MAFDateHelper.isDayEqual(a, b, NEW_YORK));
		assertEquals("2024.05.15", MAFDateHelper.getDayIDString(a, NEW_YORK));
		assertEquals("2024.05.16", MAFDateHelper.getDayIDString(b, NEW_YORK));
	}

	@Test
	public void dateStringsUseTheDefaultPatternAndFailPlainly() {
		// The input has the form day.month.year hours:minutes.seconds, and the seconds come after
		// a dot.
		assertEquals("2024-05-15 14:30:05",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(MAFDateHelper.createDateFromString("15.05.2024 14:30.05")));
		try {
			// A year-first text does not fit that pattern, so the call must throw. The message
			// must name the expected pattern.
			MAFDateHelper.createDateFromString("2024-05-15 14:30");
			fail();
		} catch (UnsupportedOperationException e) {
			assertTrue(e.getMessage().contains("dd.MM.yyyy HH:mm.ss"));
		}
	}
}
