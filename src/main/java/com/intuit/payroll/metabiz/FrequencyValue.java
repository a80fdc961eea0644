/*
 * Defines the pay frequencies as EnumValue constants whose value code indexes the parallel values,
 * shortNames and descNames arrays. Each frequency has a periods-per-year count, used to estimate
 * workdays and workhours, plus a day step and a month step that getNextDate and getPreviousDate
 * use to move a date one period forward or back. A fractional month step becomes days of a fixed
 * 28-day month.
 */
package com.intuit.payroll.metabiz;

import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.EnumValue;

public final class FrequencyValue extends EnumValue {
	/**
	 * Arguments are value code, periods per year, day step and month step; the code must equal the
	 * constant's position in values, shortNames and descNames.
	 */
	public static final FrequencyValue DAILY      = new FrequencyValue(0, 365, 1, 0.0);	
	public static final FrequencyValue WEEKLY     = new FrequencyValue(1, 52, 7, 0.0);
	public static final FrequencyValue BIWEEKLY   = new FrequencyValue(2, 26, 14, 0.0);		
	public static final FrequencyValue SEMIMONTHLY= new FrequencyValue(3, 24, 0, 0.5);	
	public static final FrequencyValue MONTHLY    = new FrequencyValue(4, 12, 0, 1.0);	
	public static final FrequencyValue QUARTERLY  = new FrequencyValue(5, 4, 0, 3.0);	
	public static final FrequencyValue SEMIANNUALLY= new FrequencyValue(6, 2, 0, 6.0);	
	public static final FrequencyValue ANNUALLY  = new FrequencyValue(7, 1, 0, 12.0);	

	public static final FrequencyValue RARELY = new FrequencyValue(8, 365, 1, 0.0);

	public static final double ESTIMATED_WORKWEEKS_PER_YEAR = 52.0;
	public static final double ESTIMATED_WORKDAYS_PER_WEEK  = 5.0;
	public static final double ESTIMATED_WORKDAYS_PER_YEAR = 
		ESTIMATED_WORKDAYS_PER_WEEK 
			* ESTIMATED_WORKWEEKS_PER_YEAR;
	public static final double ESTIMATED_WORKHOURS_PER_DAY  = 8.0;

	private static final FrequencyValue[] values = {
		DAILY, WEEKLY, BIWEEKLY, SEMIMONTHLY, MONTHLY, QUARTERLY, SEMIANNUALLY, ANNUALLY, RARELY
	};

	private static final String[] shortNames = {
		"Daily", "Weekly", "Bi-weekly", "Semi-monthly", "Monthly", "Quarterly",
		"Semi-annually", "Annually", "Rarely"
	};
	
	private static final String[] descNames = {
		"Every day", "Every week", "Every 2 weeks", "Twice a month", "Every month",
		"Every quarter (3 months)", "Twice a year", "Every year", "Rarely"
	};				
	
	protected int periodsPerYear;
	
	protected int dayOffset;
	protected double monthOffset;
	
	private FrequencyValue(int valueCode, int periodsPerYear, int dayOffset, double monthOffset) {
		super(valueCode);		
		this.periodsPerYear = periodsPerYear;
		int monthsToAdd = (int) monthOffset;
		this.monthOffset = monthOffset;
		// fractional month offsets are turned into days of a MONTHDAYS-long month
		if (monthsToAdd != monthOffset && dayOffset == 0) {
			// MONTHDAYS is a compile-time constant, so it already holds 28 here although it is
			// declared last; SEMIMONTHLY gets (0.5 - 0) * 28 = 14 days.
			this.dayOffset = (int)((monthOffset - monthsToAdd) * MONTHDAYS);
		} else {
			this.dayOffset = dayOffset;
		}
		
	}
	
	public EnumValue[] getValidValues() {
		return values;
	}

	public String toString() {
		int valueCode = getValueCode();
		// Codes outside the arrays yield null rather than an exception.
		if (valueCode < 0 || valueCode >= values.length) return null;		
		return shortNames[valueCode];
	}
	
	public String getDescription() {
		int valueCode = getValueCode();
		if (valueCode < 0 || valueCode >= values.length) return null;		
		return descNames[valueCode];	
	}
	
	public int getPeriodsPerYear() {return periodsPerYear;}
	public double getWorkdaysPerPeriod() {
		// 260 estimated workdays divided by the period count: WEEKLY gives 5 (so 40 workhours) and
		// MONTHLY about 21.67, while DAILY's 260/365 ≈ 0.71 is raised to 1.0.
		double workdays = ESTIMATED_WORKDAYS_PER_YEAR/periodsPerYear;
		if (workdays < 1.0) return 1.0;
		return workdays;
	}
	
	public double getWorkhoursPerPeriod() {
		return getWorkdaysPerPeriod() * ESTIMATED_WORKHOURS_PER_DAY;
	}
	
	public DateValue getNextDate(DateValue date) {
		if (monthOffset > 0) {
			int monthsToAdd = (int) monthOffset;
			if (monthsToAdd > 0) {
				date = date.addMonths(monthsToAdd);
			}
			if (monthsToAdd != monthOffset) {
				// A fractional step adds dayOffset unless that passes day 28, in which case it
				// moves a month ahead and steps back instead: SEMIMONTHLY from the 10th gives the
				// 24th, but from the 20th it gives 14 days before the next month's 20th.
				if (date.getDayOfMonth() + dayOffset > MONTHDAYS) {
					date = date.addMonths(1).addDays(-dayOffset);
				} else {
					date = date.addDays(dayOffset);
				}
			}
		} else if (dayOffset > 0) {
			date = date.addDays(dayOffset);
		}
		return date;
	}
	
	public DateValue getPreviousDate(DateValue date) {
		if (monthOffset > 0) {
			int monthsToAdd = (int) monthOffset;
			if (monthsToAdd > 0) {
				date = date.addMonths(-monthsToAdd);
			}
			if (monthsToAdd != monthOffset) {
				// Mirror image of getNextDate: SEMIMONTHLY from the 20th goes back to the 6th,
				// while from the 10th it moves to the previous month and then forward 14 days.
				if (date.getDayOfMonth() - dayOffset > 0) {
					date = date.addDays(-dayOffset);
				} else {
					date = date.addMonths(-1).addDays(dayOffset);
				}
			}
		} else if (dayOffset > 0) {
			date = date.addDays(-dayOffset);
		}		
		return date;
	}
	
	protected static final int MONTHDAYS = 28;
}
