package com.sap.maf.uicontrols.calendar.monthview;

import java.util.Calendar;
import java.util.Date;

/*
 * This class is used in order to layout the days of the month.
 * It determines how many weeks there are in a month, the first / last day of the weeks and 
 * start / end day of the month.
 */
class MonthLayout {
	
	// Current year
	private int year;
	
	// Current month
	private int month;
	
	// Start day of the first week.
	private Date firstDay;

	// End day of the last week.
	private Date lastDay;
	
	// Start day of the month
	private Date firstDayOfMonth;

	// End day of the month.
	private Date lastDayOfMonth;
	
	// The day in year of the first
	private int firstDayInYear;
	
	// The day in year of the last. 
	private int lastDayInYear;
	
	private Date[]  dayLabels;
	/**
	 * Uses the default locale and time zone, which also set the first day of the week and the week
	 * numbering.
	 */
	private Calendar cal = Calendar.getInstance();
	
	// The number of weeks within this month.
	private int numberOfWeeks;
	
	// The week numbers
	private int[] weekNumbers;
	
	
	/**
	 * Creates a new instance of MonthLayout
	 * @param year [IN] The month layouts year
	 * @param month [IN] The month of the year that you want to layout
	 */
	public MonthLayout(int year, int month) {
		this.year = year;
		this.month = month;
		this.cal = Calendar.getInstance();
		this.cal.set(Calendar.YEAR, year);
		this.cal.set(Calendar.MONTH, month);
		doLayout();
	}
	
	private void doLayout() {
		int firstDayOfWeek = cal.getFirstDayOfWeek();
		// Weeks end on the day before the first day of the week.
		int lastDayOfWeek = ((firstDayOfWeek + 5) % 7) + 1;
		
		
		cal.set(Calendar.DAY_OF_MONTH, 1);	
		// Dates sit at 05:00 so that the later 24-hour steps stay on the intended day when a
		// daylight saving change adds or removes an hour.
		cal.set(Calendar.HOUR_OF_DAY, 5);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);

		firstDayOfMonth = cal.getTime();
		// Steps back to the week start. For example, a month beginning on a Wednesday with Sunday
		// as first day goes back 3 days.
		while (cal.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
			cal.add(Calendar.DAY_OF_YEAR, -1);
		}
		firstDay = cal.getTime();
		firstDayInYear = cal.get(Calendar.DAY_OF_YEAR);
		
		// Set to the end of the month.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);		
		cal.set(Calendar.HOUR_OF_DAY, 5);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		cal.set(Calendar.MILLISECOND, 0);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, days);
		lastDayOfMonth = cal.getTime();
		while (cal.get(Calendar.DAY_OF_WEEK) != lastDayOfWeek) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		lastDay = cal.getTime();
		lastDayInYear = cal.get(Calendar.DAY_OF_YEAR);
		
		int nDays = 1;
		dayLabels = new Date[7];
		
		cal.setTime(firstDay);
		
		// Determine number of weeks
		while(cal.getTime().before(lastDay)) {
			if (nDays <= 7) {
				dayLabels[nDays - 1] = cal.getTime();
			}
			nDays++;
			cal.add(Calendar.HOUR_OF_DAY, 24);
		}
		
		numberOfWeeks = (int)Math.round((double)nDays / 7);
		
		// Update week numbers
		weekNumbers = new int[numberOfWeeks];
		cal.setTime(firstDay);
		for(int i=0; i<numberOfWeeks;i++) {
			weekNumbers[i] = cal.get(Calendar.WEEK_OF_YEAR);
			cal.add(Calendar.HOUR_OF_DAY, 24 * 7);
		}
	}
	
	/*
	 * Returns the start date of the layout.
	 */
	public Date getFirstDay() {
		return this.firstDay;
	}
	
	/*
	 *  Returns the end date of the layout.
	 */
	public Date getLastDay() {
		return this.lastDay;
	}
	
	/*
	 * The day in year of the start day.
	 */
	public int getFirstDayInYear() {
		return this.firstDayInYear;
	}
	
	/*
	 * The day in year of the last. 
	 */
	public int getLastDayInYear() {
		return this.lastDayInYear;
	}
	
	/*
	 * The number of weeks within this month.
	 */
	public int getNumberOfWeeks() {
		return this.numberOfWeeks;
	}	
	
	/*
	 * The year
	 */
	public int getYear() {
		return this.year;
	}
	
	/*
	 * The month of the year that this layout represents.
	 */
	public int getMonth() {
		return this.month;
	}
	
	/*
	 * Gets the week number of the week shown in the row with a specified index (0 based index).
	 */
	public int getWeekNumber(int pos) {
		// pos must be from 0 to numberOfWeeks - 1, otherwise an ArrayIndexOutOfBoundsException is
		// thrown.
		return this.weekNumbers[pos];
	}
	
	/*
	 * Gets the labels (daily) of the first week.
	 */
	public Date[] getDayLabels() {
		// Returns a copy of the array, but the Date objects in it are shared.
		return this.dayLabels.clone();
	}
	
	/** 
	 * Returns the first day of the month. 
	 */
	public Date getFirstDayOfMonth() {
		return firstDayOfMonth;
	}
	
	/** 
	 * Returns the last day of the month. 
	 */
	public Date getLastDayOfMonth() {
		return lastDayOfMonth;
	}

}
