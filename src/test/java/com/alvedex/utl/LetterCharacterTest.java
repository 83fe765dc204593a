/*
 * Pins LetterCharacter's date, money and charset conversions to fixed inputs. FEB_28 is built in
 * the local time zone, so its string forms match wherever the test runs.
 */
package com.alvedex.utl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class LetterCharacterTest {

	private static final Date FEB_28 = new GregorianCalendar(2003, Calendar.FEBRUARY, 28, 13, 5, 9).getTime();

	@Test
	public void dateForms() {
		assertEquals("2003-02-28", LetterCharacter.dateToString(FEB_28));
		assertEquals("02/28/2003", LetterCharacter.dateToString(FEB_28, "mm/dd/yyyy"));
		assertEquals("2003/02/28", LetterCharacter.dateToString(new java.sql.Date(FEB_28.getTime()), "YYYY/MM/DD"));
		assertEquals("28/02/2003", LetterCharacter.dateToString(FEB_28, "DD/MM/YYYY"));
		// An unknown format falls back to the month-first slash form.
		assertEquals("02/28/2003", LetterCharacter.dateToString(FEB_28, "other"));
		assertEquals("02/28/2003 13:05:09", LetterCharacter.datetimeToString(FEB_28));
	}

	@Test
	public void datesFromText() {
		assertEquals(FEB_28, LetterCharacter.getDate("2003-02-28 13:05:09"));
		assertEquals(FEB_28, LetterCharacter.getDate("02/28/2003 13:05:09"));
		// Parsing is lenient: month 13 rolls over into January of the next year, while date-only
		// text and dot separators give null.
		assertEquals(new GregorianCalendar(2004, Calendar.JANUARY, 1).getTime(), LetterCharacter.getDate("2003-13-01 00:00:00"));
		assertNull(LetterCharacter.getDate("2003-02-28"));
		assertNull(LetterCharacter.getDate("2003.02.28 13:05:09"));
	}

	@Test
	public void moneyValuesAndStrings() {
		assertEquals(1234.5, LetterCharacter.getMoneyValue("HKV.$1,234.50"), 0);
		assertEquals(12.5, LetterCharacter.getMoneyValue("USV.$12.5"), 0);
		assertEquals(-1000, LetterCharacter.getMoneyValue("$-1,000.0"), 0);
		assertEquals(1234, LetterCharacter.getMoneyValue("US1,234"), 0);
		assertEquals(0, LetterCharacter.getMoneyValue(" "), 0);
		// getMoneyString truncates rather than rounds, treats precision as a maximum without
		// padding zeros, and keeps at least one decimal digit, so 123.4 with 3 gives "123.4" and
		// 5.25 with 0 gives "5.0".
		assertEquals("$1,234.56", LetterCharacter.getMoneyString(1234.5678, "$", 2));
		assertEquals("$12,345,678.91", LetterCharacter.getMoneyString(12345678.91, "$ ", 2));
		assertEquals("$15,000,000.0", LetterCharacter.getMoneyString(15000000, "$", 2));
		assertEquals("$-1,000.0", LetterCharacter.getMoneyString(-1000, "$", 1));
		assertEquals("$123.4", LetterCharacter.getMoneyString(123.4, "$", 3));
		assertEquals("5.0", LetterCharacter.getMoneyString(5.25, "", 0));
	}

	@Test
	public void charsetTranslations() {
		String text = "中文abc";
		String iso = LetterCharacter.transISO(text);
		// Seven chars for two ideographs and three letters means each ideograph became two
		// byte-valued chars, which transGBK turns back.
		assertEquals(7, iso.length());
		assertEquals(text, LetterCharacter.transGBK(iso));
		assertEquals(text, LetterCharacter.transGBK2UTF(LetterCharacter.transUTF2GBK(text)));
		assertNull(LetterCharacter.transISO(null));
	}
}
