/*
 * Defines the possible outcomes of sending data as fixed constants of an EnumValue subtype, each
 * with a numeric id, a short runtime name and a full display sentence. The private constructor
 * keeps the five declared constants the only instances, and getValidValues exposes a fixed subset
 * of four.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.EnumValue;

public final class SendDataStatus extends EnumValue 
{
 	public static final SendDataStatus OK          	         = new SendDataStatus(0, "Send data succeeded"      , "Send data succeeded." 			  );
 	public static final SendDataStatus FAIL                  = new SendDataStatus(1, "Send data failed"	        , "Send data failed." 				  );
 	public static final SendDataStatus DATE_CHANGED          = new SendDataStatus(2, "System date changed"      , "The system date has changed."		  );
 	public static final SendDataStatus SERVER_DATE_DIFFERENT = new SendDataStatus(3, "Server date different"    , "The server date is different from the system date." );
	public static final SendDataStatus FAILED_TO_ACTIVATE	 = new SendDataStatus(4, "Failed to activate"      , "The payroll service account could not be activated." );

	private SendDataStatus(int aId, String aRuntimeName, String aDisplayName) 
	{
		super(aId, aRuntimeName, aDisplayName);
	}
	
	// FAILED_TO_ACTIVATE is not part of the valid values
	private static final SendDataStatus[] sendDataStates  = { OK, FAIL, DATE_CHANGED, SERVER_DATE_DIFFERENT };
	
	/**
	 * Static fields initialize in textual order, so the array is built after the constants and
	 * none of its entries is null.
	 */
	public EnumValue[] getValidValues() { return sendDataStates; }
	
}
