/*
 * Models one employee's time-off balance as an entity of seven Attribute values and rolls it
 * forward one processing date at a time. The accrue method reads the stored values, works out the
 * hours earned under the chosen AccrualPeriod, clears the balances when a new calendar year has
 * begun, and writes back used hours, available hours and the new as-of date. That stored as-of
 * date is what the next accrue call measures year changes against, so calls must come in date
 * order. The setters, clone and copyFrom fill the same attributes, and getEditableUIElement
 * exposes most of them for editing. selfTest traces each accrual mode through a series of dates.
 */
package com.intuit.payroll.cpsdata;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
import com.intuit.payroll.metadata.BooleanValue;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataNode;
import com.intuit.payroll.metadata.DateValue;
import com.intuit.payroll.metadata.Entity;
import com.intuit.payroll.metatest.TestHarness;
import com.intuit.payroll.metaui.InputFieldTable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * All accrual state lives in the seven Attribute fields, each built with this entity as its owner.
 * Methods read and write them through getValue and setValue and keep no plain Java copies, so any
 * new field must also be added to copyFrom, equals and setAll.
 */
public final class EmployeeTimeOffAccrual extends Entity implements Cloneable {
	
	/** Accrued hours are reset each new year */
	public final Attribute bResetHoursEachNewYear =
			new Attribute
			(this, BooleanValue.FALSE, "RESET_NEW_YEAR", 
					"Reset accrued hours each new year?", "Whether or not to clear the accrued hours at the beginning of each new year");
	/** Hours added to available hours on each accrual period */
	public final Attribute hoursPerPeriod =
			new Attribute
			(this, Amount.AMT_DOUBLE, "HOURS_PER_PERIOD", 
					"Hours accrued per accrual period", "Number of hours to add to available hours every accrual period");
	/** Period over which hours are accrued */
	public final Attribute accrualPeriod =
			new Attribute
			(this, AccrualPeriod.BEGINYEAR, AccrualPeriod.BEGINYEAR, 
					"ACCRUAL_PERIOD", "Accrual period", "Period of time for which accrual of hours accurs");
	/** Hours currently available */
	public final Attribute availableHours =
			new Attribute
			(this, Amount.AMT_HOURS, "HOURS_AVAILABLE", 
					"Hours available", "Number of hours available");
	/** Date for which available hours are accounted */
	public final Attribute availableHoursAsOfDate =
			new Attribute
			(this, getDataModel().getToday(), 
					DateValue.getDataValidator(), "HOURS_AVAILABLE_ASOF", 
					"Hours available as of this date", "Date for which available hours are accounted");
	/** Maximum number of hours that can be accrued */
	public final Attribute maxHours =
			new Attribute
			(this, Amount.AMT_HOURS, "HOURS_MAX", 
					"Maximum number of hours", "Maximum number of hours that can be accrued");
	/** Total hours already used */
	public final Attribute usedHours =
			new Attribute
			(this, Amount.AMT_HOURS, "HOURS_USED", 
					"Number of hours already used", "Number of hours that have already been used");


	public EmployeeTimeOffAccrual(DataModel model, Entity parent) {
		super(model, parent);
	}


	public EmployeeTimeOffAccrual(DataModel model, Entity parent, 
			Object entityID1, Object entityID2) {
		super(model, parent, entityID1, entityID2);
	}


	/**
	 * Builds an entity with no parent; clone and selfTest create their instances through this
	 * form.
	 */
	public EmployeeTimeOffAccrual(DataModel model) {
		super(model);
	}


	/**
	 * The copy is built from the same data model but without this entity's parent. Values then
	 * flow through copyFrom, so the copy is validated just as an edited entity would be.
	 */
	public Object clone() {
		DataModel model = getDataModel();
		EmployeeTimeOffAccrual aCopy = new EmployeeTimeOffAccrual(model);
		aCopy.copyFrom(this);
		return aCopy;
	}


	/**
	 * Copies all seven attributes by passing each value to setValue, and only then calls validate.
	 * Validating once after the last set means checks run against a complete state rather than a
	 * half-copied one.
	 */
	public void copyFrom(EmployeeTimeOffAccrual aCopyFrom) {
		bResetHoursEachNewYear.setValue(aCopyFrom.bResetHoursEachNewYear.getValue());
		hoursPerPeriod.setValue(aCopyFrom.hoursPerPeriod.getValue());
		accrualPeriod.setValue(aCopyFrom.accrualPeriod.getValue());
		availableHours.setValue(aCopyFrom.availableHours.getValue());
		availableHoursAsOfDate.setValue(aCopyFrom.availableHoursAsOfDate.getValue());
		maxHours.setValue(aCopyFrom.maxHours.getValue());
		usedHours.setValue(aCopyFrom.usedHours.getValue());
		validate();
	}


	/**
	 * Equal only when all seven attributes match. The parent and model are not compared, so a
	 * clone with no parent still equals its source, as selfTest checks.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EmployeeTimeOffAccrual))
			return false;
		EmployeeTimeOffAccrual aEquals = (EmployeeTimeOffAccrual) obj;
		return (aEquals.bResetHoursEachNewYear.equals(bResetHoursEachNewYear) &&
				aEquals.hoursPerPeriod.equals(hoursPerPeriod) &&
				aEquals.accrualPeriod.equals(accrualPeriod) &&
				aEquals.availableHours.equals(availableHours) &&
				aEquals.availableHoursAsOfDate.equals(availableHoursAsOfDate) &&
				aEquals.maxHours.equals(maxHours) &&
				aEquals.usedHours.equals(usedHours));
	}


	/**
	 * Delegates to the model-only constructor, then replaces the as-of date from the field
	 * initializer with the given date. The first accrue call then measures year changes from that
	 * date.
	 */
	public EmployeeTimeOffAccrual(DataModel model, Date asOfDate) {
		this(model);
		availableHoursAsOfDate.setValue(new DateValue(asOfDate));
	}


	/**
	 * Assigns six attributes from caller-supplied objects and converts the reset flag with
	 * BooleanValue.valueOf. No validate call follows, unlike copyFrom.
	 */
	public void setAll(Object aPeriod, 
			Object aHoursPerPeriod, 
			Object aMaxHours, 
			Object anAvailableHours, 
			Object aUsedHours, 
			boolean bResetHrsEachNewYear,
			Object asOfDate) {
		this.accrualPeriod.setValue(aPeriod);
		this.hoursPerPeriod.setValue(aHoursPerPeriod);
		this.maxHours.setValue(aMaxHours);
		this.availableHours.setValue(anAvailableHours);
		this.usedHours.setValue(aUsedHours);
		// Converting through valueOf stores a BooleanValue instance, which
		// getResetHoursEachNewYear compares by identity.
		bResetHoursEachNewYear.setValue(BooleanValue.valueOf(bResetHrsEachNewYear));
		this.availableHoursAsOfDate.setValue(asOfDate);
	}


	/**
	 * Overwrites the running balances and their date without touching the accrual settings. The
	 * given date becomes the base that the next accrue call uses for its year-span test.
	 */
	public void setAvailableUsed(Object anAvailableHrs, Object aUsedHrs, Object asOfDate) {
		this.availableHours.setValue(anAvailableHrs);
		this.usedHours.setValue(aUsedHrs);
		this.availableHoursAsOfDate.setValue(asOfDate);
	}


	private static final int MAXHOURS = 999999999;
	
	/**
	 * Compares with == against BooleanValue.TRUE, so the flag counts as set only when the stored
	 * value is that exact instance.
	 */
	public boolean getResetHoursEachNewYear() {
		return (bResetHoursEachNewYear.getValue() == BooleanValue.TRUE);
	}
	
	/**
	 * Each numeric getter converts the stored attribute value to a double through
	 * Amount.doubleValueOf, which is the form accrue does its arithmetic in.
	 */
	public double getMaxHours() {
		return Amount.doubleValueOf(maxHours.getValue());
	}
	
	public double getHoursPerPeriod() {
		return Amount.doubleValueOf(hoursPerPeriod.getValue());
	}
	
	public double getAvailableHours() {
		return Amount.doubleValueOf(availableHours.getValue());
	}

	public double getUsedHours() {
		return Amount.doubleValueOf(usedHours.getValue());
	}
	
	public AccrualPeriod getAccrualPeriod() {
		// The cast throws ClassCastException if the attribute holds anything other than an
		// AccrualPeriod.
		return (AccrualPeriod) accrualPeriod.getValue();
	}

	/** Accrue hours and record hours used up to a date
	 * @param asOfDate - date that is being processed
	 * @param hoursUsed - hours that were used on asOfDate
	 * @param hoursWorked - regular hours worked on asOfDate
	 * @param overtimeHoursWorked - overtime hours worked on asOfDate
	 * @param hoursExclWorked - other hours on asOfDate, counted only when accruing by all hours
	 */
	public void accrue(DateValue asOfDate, 
			double hoursUsed, 
			double hoursWorked, 
			double overtimeHoursWorked, 
			double hoursExclWorked) {
		// These locals share names with the attribute fields (maxHours, usedHours,
		// hoursPerPeriod), so later in this method the attributes must be reached through this.
		double availHours = getAvailableHours();
		double hours = 0;
		AccrualPeriod eAccrualPeriod = getAccrualPeriod();
		double maxHours = getMaxHours();
		double usedHours = getUsedHours();
		double hoursPerPeriod = getHoursPerPeriod();
		DateValue tdLastAccrualDate = (DateValue) availableHoursAsOfDate.getValue();
		// yearSpan is the difference in calendar years only. For example, 12/31/1999 to 1/1/2000
		// gives 1 even though a single day has passed, while 1/1/2000 to 12/31/2000 gives 0. A
		// date earlier in the year than the last accrual gives a negative span, which earns no
		// BEGINYEAR hours and triggers no reset.
		int yearSpan = (tdLastAccrualDate == null ? 0 :
			asOfDate.getYear() - tdLastAccrualDate.getYear());
		// accrue
		if (eAccrualPeriod == AccrualPeriod.BEGINYEAR) {
			// first time ever - accrue hrs
			if (tdLastAccrualDate == null)
				hours += hoursPerPeriod;
			else if (yearSpan > 0)
				hours += yearSpan * hoursPerPeriod;
		} else if (eAccrualPeriod == AccrualPeriod.EVERYPAYCHECK)
			hours += hoursPerPeriod;
		else if (eAccrualPeriod == AccrualPeriod.ALLHOURS)
			hours += (hoursWorked + overtimeHoursWorked + hoursExclWorked) * hoursPerPeriod;
		else if (eAccrualPeriod == AccrualPeriod.EVERYHOURWORKED)
			hours += hoursWorked * hoursPerPeriod;
		
		// reset
		if (yearSpan > 0) {
			// The reset flag clears only the carried-over available hours, while used hours are
			// zeroed on every year change regardless of the flag. Both resets happen before the
			// new totals are computed, so hours earned and used on this date still count.
			if (getResetHoursEachNewYear())
				availHours = 0;
			usedHours = 0;
		}
	
		// new totals; available hours are capped when a maximum is set
		double aNewUsedHours = usedHours + hoursUsed;
		// Hours used are subtracted with no lower bound, so the balance may go negative. For
		// example, accruing 4 hours while using 5 against a balance of 0 leaves -1.
		double aNewAvailHours = hours - hoursUsed + availHours;
		// The cap applies only when a positive maximum is set, and it only limits the balance from
		// above. For example, 100 earned minus 7 used plus 95 carried gives 188, which is cut to a
		// maximum of 150.
		if (maxHours > 0 && aNewAvailHours > maxHours)
			aNewAvailHours = maxHours;
		
		// this. is needed here because the local usedHours shadows the attribute field.
		this.usedHours.setValue(new Double(aNewUsedHours));
		this.availableHours.setValue(new Double(aNewAvailHours));
		// The date is written last and becomes the base for the next call's yearSpan. As a result,
		// a second BEGINYEAR accrue in the same year adds nothing.
		availableHoursAsOfDate.setValue(asOfDate);
	}

	/**
	 * Builds an input table from six attributes, leaving usedHours out.
	 */
	public Object getEditableUIElement(boolean bServerSide) {
		DataNode[] accrualNodes = new DataNode[] { 
				hoursPerPeriod, accrualPeriod, bResetHoursEachNewYear, availableHours, availableHoursAsOfDate, maxHours 
		};
		InputFieldTable accrualFieldTable = new InputFieldTable();
		// When bServerSide is true, availableHours and availableHoursAsOfDate are skipped, so only
		// four fields are added.
		for (int i = 0; i < accrualNodes.length; ++i)
			if (!bServerSide ||
					(accrualNodes[i] != availableHours && accrualNodes[i] != availableHoursAsOfDate))
				accrualFieldTable.addInputField(accrualNodes[i]);
		return accrualFieldTable;
	}
	
	private static final NumberFormat FMT_HOURS = new DecimalFormat("#,##0.0000");
	private static final int HOURSCALE = 10000;

	/**
	 * Runs the same four-date sequence against each accrual mode, then checks clone and equality
	 * and replays payroll-style cases. Each case sets its as-of date explicitly before the first
	 * accrue.
	 */
	public static void selfTest(TestHarness t) throws Exception {
		CPSDataModel m = new CPSDataModel();
		t.println("\nAccrue by year:");
		EmployeeTimeOffAccrual aTimeOffAccrual = new EmployeeTimeOffAccrual(m);
		aTimeOffAccrual.accrualPeriod.setValue(AccrualPeriod.BEGINYEAR);
		aTimeOffAccrual.hoursPerPeriod.setValue("100");
		aTimeOffAccrual.maxHours.setValue("150");
		t.assertEquals("accrualPeriod", AccrualPeriod.BEGINYEAR, aTimeOffAccrual.getAccrualPeriod());
		t.assertEquals("availableHours", 0.0, aTimeOffAccrual.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 100.0, aTimeOffAccrual.getHoursPerPeriod());
		
		// Setting the date first gives the first accrue a base year of 1999. The 1/1/2000 call
		// then has a yearSpan of 1 and earns 100 hours.
		aTimeOffAccrual.availableHoursAsOfDate.setValue("12/31/1999");
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrual.availableHoursAsOfDate.toString(), "12/31/1999");
		aTimeOffAccrual.accrue(new DateValue("1/1/2000"), 0, 0, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrual.availableHoursAsOfDate.toString(), "1/1/2000");
		t.assertEquals("availableHours", 100.0, aTimeOffAccrual.getAvailableHours());
		
		// Same year as the previous call, so BEGINYEAR earns nothing and the balance stays at 100.
		aTimeOffAccrual.accrue(new DateValue("2/1/2000"), 0, 0, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrual.availableHoursAsOfDate.toString(), "2/1/2000");
		t.assertEquals("availableHours", 100.0, aTimeOffAccrual.getAvailableHours());
		t.assertEquals("usedHours", 0.0, aTimeOffAccrual.getUsedHours());

		aTimeOffAccrual.accrue(new DateValue("3/1/2000"), 5, 40, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrual.availableHoursAsOfDate.toString(), "3/1/2000");
		t.assertEquals("availableHours", 95.0, aTimeOffAccrual.getAvailableHours());
		t.assertEquals("usedHours", 5.0, aTimeOffAccrual.getUsedHours());

		// The year span is 1, so 100 hours are earned and used hours reset to 0. The reset flag is
		// off, so 95 is carried: 100 - 7 + 95 = 188, capped at 150.
		aTimeOffAccrual.accrue(new DateValue("1/1/2001"), 7, 40, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrual.availableHoursAsOfDate.toString(), "1/1/2001");
		t.assertEquals("availableHours", 150.0, aTimeOffAccrual.getAvailableHours());
		t.assertEquals("usedHours", 7.0, aTimeOffAccrual.getUsedHours());


		t.println("\nAccrue by paycheck:");
		EmployeeTimeOffAccrual aTimeOffAccrualPC = new EmployeeTimeOffAccrual(m);
		aTimeOffAccrualPC.accrualPeriod.setValue(AccrualPeriod.EVERYPAYCHECK);
		aTimeOffAccrualPC.hoursPerPeriod.setValue("10");
		t.assertEquals("accrualPeriod", AccrualPeriod.EVERYPAYCHECK, aTimeOffAccrualPC.getAccrualPeriod());
		t.assertEquals("availableHours", 0.0, aTimeOffAccrualPC.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 10.0, aTimeOffAccrualPC.getHoursPerPeriod());

		aTimeOffAccrualPC.availableHoursAsOfDate.setValue("12/31/1999");
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrualPC.availableHoursAsOfDate.toString(), "12/31/1999");
		aTimeOffAccrualPC.accrue(new DateValue("1/1/2000"), 0, 0, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrualPC.availableHoursAsOfDate.toString(), "1/1/2000");
		t.assertEquals("availableHours", 10.0, aTimeOffAccrualPC.getAvailableHours());
		
		aTimeOffAccrualPC.accrue(new DateValue("2/1/2000"), 0, 0, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrualPC.availableHoursAsOfDate.toString(), "2/1/2000");
		t.assertEquals("availableHours", 20.0, aTimeOffAccrualPC.getAvailableHours());
		t.assertEquals("usedHours", 0.0, aTimeOffAccrualPC.getUsedHours());

		aTimeOffAccrualPC.accrue(new DateValue("3/1/2000"), 5, 40, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrualPC.availableHoursAsOfDate.toString(), "3/1/2000");
		t.assertEquals("availableHours", 25.0, aTimeOffAccrualPC.getAvailableHours());
		t.assertEquals("usedHours", 5.0, aTimeOffAccrualPC.getUsedHours());

		// EVERYPAYCHECK earns 10 on every call whatever the date. The flag is off, so 25 carries
		// over and 10 - 7 + 25 = 28, while used hours restart at 7 after the year change.
		aTimeOffAccrualPC.accrue(new DateValue("1/1/2001"), 7, 40, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aTimeOffAccrualPC.availableHoursAsOfDate.toString(), "1/1/2001");
		t.assertEquals("availableHours", 28.0, aTimeOffAccrualPC.getAvailableHours());
		t.assertEquals("usedHours", 7.0, aTimeOffAccrualPC.getUsedHours());

		
		t.println("\nAccrue by hours worked");
		EmployeeTimeOffAccrual aWorkHrs = new EmployeeTimeOffAccrual(m);
		aWorkHrs.accrualPeriod.setValue(AccrualPeriod.EVERYHOURWORKED);
		aWorkHrs.bResetHoursEachNewYear.setValue(BooleanValue.TRUE);
		aWorkHrs.hoursPerPeriod.setValue(".1");
		t.assertEx("bResetHoursEachNewYear", aWorkHrs.getResetHoursEachNewYear());
		t.assertEquals("accrualPeriod", AccrualPeriod.EVERYHOURWORKED, aWorkHrs.getAccrualPeriod());
		t.assertEquals("availableHours", 0.0, aWorkHrs.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 0.1, aWorkHrs.getHoursPerPeriod());

		aWorkHrs.availableHoursAsOfDate.setValue("12/31/1999");
		t.assertEquals("availableHoursAsOfDate", aWorkHrs.availableHoursAsOfDate.toString(), "12/31/1999");
		// Only regular hours count in EVERYHOURWORKED, so the 5 overtime and 6 other hours earn
		// nothing here.
		aWorkHrs.accrue(new DateValue("1/1/2000"), 0, 0, 5, 6);
		t.assertEquals("availableHoursAsOfDate", aWorkHrs.availableHoursAsOfDate.toString(), "1/1/2000");
		t.assertEquals("availableHours", 0.0, aWorkHrs.getAvailableHours());
		
		aWorkHrs.accrue(new DateValue("2/1/2000"), 0, 0, 5, 6);
		t.assertEquals("availableHoursAsOfDate", aWorkHrs.availableHoursAsOfDate.toString(), "2/1/2000");
		t.assertEquals("availableHours", 0.0, aWorkHrs.getAvailableHours());
		t.assertEquals("usedHours", 0.0, aWorkHrs.getUsedHours());

		// 40 worked × 0.1 gives 4 earned, minus 5 used, on a balance of 0, which leaves -1.
		aWorkHrs.accrue(new DateValue("3/1/2000"), 5, 40, 5, 6);
		t.assertEquals("availableHoursAsOfDate", aWorkHrs.availableHoursAsOfDate.toString(), "3/1/2000");
		t.assertEquals("availableHours", -1.0, aWorkHrs.getAvailableHours());
		t.assertEquals("usedHours", 5.0, aWorkHrs.getUsedHours());

		// The year change with reset on drops the -1 balance to 0, so 4 earned minus 7 used gives
		// -3.
		aWorkHrs.accrue(new DateValue("1/1/2001"), 7, 40, 5, 5);
		t.assertEquals("availableHoursAsOfDate", aWorkHrs.availableHoursAsOfDate.toString(), "1/1/2001");
		t.assertEquals("availableHours", -3.0, aWorkHrs.getAvailableHours());
		t.assertEquals("usedHours", 7.0, aWorkHrs.getUsedHours());
		
		
		t.println("\nAccrue by all hours");
		EmployeeTimeOffAccrual aAllHrs = new EmployeeTimeOffAccrual(m);
		aAllHrs.accrualPeriod.setValue(AccrualPeriod.ALLHOURS);
		aAllHrs.bResetHoursEachNewYear.setValue(BooleanValue.TRUE);
		aAllHrs.hoursPerPeriod.setValue(".1");
		t.assertEx("bResetHoursEachNewYear", aAllHrs.getResetHoursEachNewYear());
		t.assertEquals("accrualPeriod", AccrualPeriod.ALLHOURS, aAllHrs.getAccrualPeriod());
		t.assertEquals("availableHours", 0.0, aAllHrs.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 0.1, aAllHrs.getHoursPerPeriod());

		aAllHrs.availableHoursAsOfDate.setValue("12/31/1999");
		t.assertEquals("availableHoursAsOfDate", aAllHrs.availableHoursAsOfDate.toString(), "12/31/1999");
		aAllHrs.accrue(new DateValue("1/1/2000"), 0, 0, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aAllHrs.availableHoursAsOfDate.toString(), "1/1/2000");
		t.assertEquals("availableHours", 0.0, aAllHrs.getAvailableHours());
		
		aAllHrs.accrue(new DateValue("2/1/2000"), 0, 0, 0, 0);
		t.assertEquals("availableHoursAsOfDate", aAllHrs.availableHoursAsOfDate.toString(), "2/1/2000");
		t.assertEquals("availableHours", 0.0, aAllHrs.getAvailableHours());
		t.assertEquals("usedHours", 0.0, aAllHrs.getUsedHours());

		// ALLHOURS sums all three hour kinds: (30 + 8 + 2) × 0.1 = 4 earned, minus 5 used, giving
		// -1.
		aAllHrs.accrue(new DateValue("3/1/2000"), 5, 30, 8, 2);
		t.assertEquals("availableHoursAsOfDate", aAllHrs.availableHoursAsOfDate.toString(), "3/1/2000");
		t.assertEquals("availableHours", -1.0, aAllHrs.getAvailableHours());
		t.assertEquals("usedHours", 5.0, aAllHrs.getUsedHours());

		aAllHrs.accrue(new DateValue("1/1/2001"), 7, 30, 8, 2);
		t.assertEquals("availableHoursAsOfDate", aAllHrs.availableHoursAsOfDate.toString(), "1/1/2001");
		t.assertEquals("availableHours", -3.0, aAllHrs.getAvailableHours());
		t.assertEquals("usedHours", 7.0, aAllHrs.getUsedHours());
		

		// The copy must be a distinct object yet equal field by field to the original.
		EmployeeTimeOffAccrual aCopy = (EmployeeTimeOffAccrual) aWorkHrs.clone();
		t.assertEx(aCopy != aWorkHrs, "aCopy != aWorkHrs");
		t.assertEx(aCopy.equals(aWorkHrs), "aCopy.equals(aWorkHrs)");
		

		
		t.println("\nAccrue CASingle 2 BiweeklySalary:");
		EmployeeTimeOffAccrual aCASingle2 = new EmployeeTimeOffAccrual(m);
		aCASingle2.bResetHoursEachNewYear.setValue(BooleanValue.FALSE);
		aCASingle2.hoursPerPeriod.setValue("3.077");
		aCASingle2.availableHours.setValue("10");
		aCASingle2.usedHours.setValue("7");
		aCASingle2.accrualPeriod.setValue(AccrualPeriod.EVERYPAYCHECK);
		
		aCASingle2.availableHoursAsOfDate.setValue("12/15/2000");
		// Same year, so there is no reset: 3.077 earned - 24 used + 10 carried = -10.923, which is
		// checked against -10.92. Used hours become 7 + 24 = 31.
		aCASingle2.accrue(new DateValue("12/29/2000"), 24, 40, 0, 0);
		t.assertEquals("accrualPeriod", AccrualPeriod.EVERYPAYCHECK, aCASingle2.getAccrualPeriod());
		t.assertEquals("availableHours", -10.92, aCASingle2.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 3.077, aCASingle2.getHoursPerPeriod());
		t.assertEquals("availableHoursAsOfDate", aCASingle2.availableHoursAsOfDate.toString(), "12/29/2000");
		t.assertEquals("usedHours", 31.0, aCASingle2.getUsedHours());
		
		aCASingle2.bResetHoursEachNewYear.setValue(BooleanValue.TRUE);
		aCASingle2.hoursPerPeriod.setValue("40");
		aCASingle2.availableHours.setValue("10");
		aCASingle2.usedHours.setValue("5");
		aCASingle2.availableHoursAsOfDate.setValue("12/15/2000");
		aCASingle2.accrualPeriod.setValue(AccrualPeriod.BEGINYEAR);
		// The year is unchanged, so BEGINYEAR earns nothing and no reset applies: 0 - 16 + 10 =
		// -6, and used hours become 5 + 16 = 21.
		aCASingle2.accrue(new DateValue("12/29/2000"), 16, 40, 0, 0);
		t.assertEquals("accrualPeriod", AccrualPeriod.BEGINYEAR, aCASingle2.getAccrualPeriod());
		t.assertEquals("availableHours", -6.0, aCASingle2.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 40.0, aCASingle2.getHoursPerPeriod());
		t.assertEquals("availableHoursAsOfDate", aCASingle2.availableHoursAsOfDate.toString(), "12/29/2000");
		t.assertEquals("usedHours", 21.0, aCASingle2.getUsedHours());
		
		t.println("\nAccrue CASingle 1 WeeklyHourly:");
		EmployeeTimeOffAccrual aCASingle1 = new EmployeeTimeOffAccrual(m);
		aCASingle1.bResetHoursEachNewYear.setValue(BooleanValue.TRUE);
		aCASingle1.hoursPerPeriod.setValue(".038");
		aCASingle1.availableHours.setValue("10");
		aCASingle1.usedHours.setValue("7");
		aCASingle1.accrualPeriod.setValue(AccrualPeriod.EVERYHOURWORKED);
		
		aCASingle1.availableHoursAsOfDate.setValue("12/29/2000");
		// 24 worked × 0.038 = 0.912 earned. The year change with reset on zeroes the 10 carried
		// hours and the 7 used hours, giving -7.088, which is checked against -7.09.
		aCASingle1.accrue(new DateValue("1/14/2001"), 8, 24, 0, 0);
		t.assertEquals("accrualPeriod", AccrualPeriod.EVERYHOURWORKED, aCASingle1.getAccrualPeriod());
		t.assertEquals("availableHours", -7.09, aCASingle1.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 0.038, aCASingle1.getHoursPerPeriod());
		t.assertEquals("availableHoursAsOfDate", aCASingle1.availableHoursAsOfDate.toString(), "1/14/2001");
		t.assertEquals("usedHours", 8.0, aCASingle1.getUsedHours());
		
		aCASingle1.bResetHoursEachNewYear.setValue(BooleanValue.FALSE);
		aCASingle1.hoursPerPeriod.setValue(".038");
		aCASingle1.availableHours.setValue("10");
		aCASingle1.usedHours.setValue("7");
		aCASingle1.accrualPeriod.setValue(AccrualPeriod.EVERYHOURWORKED);

		aCASingle1.availableHoursAsOfDate.setValue("12/29/2000");
		// Same dates with the reset off, so the 10 hours carry over: 0.912 - 8 + 10 = 2.912,
		// checked against 2.91. Used hours still restart at 8 after the year change.
		aCASingle1.accrue(new DateValue("1/12/2001"), 8, 24, 0, 0);
		t.assertEquals("accrualPeriod", AccrualPeriod.EVERYHOURWORKED, aCASingle1.getAccrualPeriod());
		t.assertEquals("availableHours", 2.91, aCASingle1.getAvailableHours());
		t.assertEquals("hoursPerPeriod", 0.038, aCASingle1.getHoursPerPeriod());
		t.assertEquals("availableHoursAsOfDate", aCASingle1.availableHoursAsOfDate.toString(), "1/12/2001");
		t.assertEquals("usedHours", 8.0, aCASingle1.getUsedHours());
	}

}
