package com.intuit.payroll.qbdata;

import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metaui.PrintGroup;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This is a utility class for building the verification errors/warnings report.
 */
public class VerifErrorTracking {
	
	public static final int STATUS_OK = 0;
	public static final int STATUS_WARNING = 1;
	public static final int STATUS_ERROR = 2;
	
	// this is the error severity status
	// values: 0 (no warnings or errors), 1 (warnings), 2 (errors)
	private int sevStatus = STATUS_OK;
	// data model used to format the messages
	private QBDataModel dm;
	// Used for detecting duplicate errors/warnings within the error/warning page
	private Dictionary duplicationCheck;
	

	/** Constructor
	 * @param dm the data model
	 */
	public VerifErrorTracking(DataModel dm){
		// A DataModel that is not a QBDataModel throws ClassCastException here.
		this.dm = (QBDataModel)dm;
	}

	/** Reset the severity status flag
	 */
	public void resetSevStatus(){
		this.sevStatus = STATUS_OK;
	}

	/** Set the severity status, keeping the highest one seen
	 * @param newSevStatus
	 */
	public void setSevStatus(int newSevStatus){
		// Severity only rises: a warning then an error gives 2, an error then a warning stays 2.
		// Only resetSevStatus lowers it.
		if(newSevStatus > this.sevStatus)
			this.sevStatus = newSevStatus;
	}

	/** Query to see If we have any errors
	 * @return Are there any errors we found ? 
	 */
	public boolean anyErrors(){
		return this.sevStatus >= STATUS_ERROR;
	}

	/** Are there any warnings or errors? 
	 * @return true if there is at least a warning
	 */
	public boolean anyWarningsOrErrors(){
		return this.sevStatus >= STATUS_WARNING;
	}


	/** Reset the duplicate check table
	 */
	public void resetDupCheck(){
		// Must be called before checkIfDuplicate, which otherwise dereferences a null table.
		this.duplicationCheck = new Hashtable();
	}
	
	/** Check if the error/warning has already been reported
	 * @param key used to identify the error
	 * @param message description of error
	 * @return the message already stored for the key, or null if the error hasn't been added yet
	 */
	public String checkIfDuplicate(String key, String message){
		Object existingMessage = this.duplicationCheck.get(key);
		if(existingMessage != null){ 
			// if there's already one, return the old one.
			return (String)existingMessage;
		}
		// Hashtable rejects null, so a null key or message throws here.
		this.duplicationCheck.put(key,message);
		return null;
	}
	
	/** This will take the new error or warning message, and add it to a group of messages.
	 * It is added to the front if it is an error, or to the end if it is a warning.
	 */
	public PrintGroup addNewMessage(PrintGroup group, Object message, int severity){
		// Status is raised before the add, so it holds even if adding fails. Any severity other
		// than STATUS_ERROR, including STATUS_OK, is formatted as a warning.
		this.setSevStatus(severity);
		if(severity == STATUS_ERROR){
			// Each error goes in at index 0, so errors A, B, C end up as C, B, A, all ahead of
			// warnings.
			group.add(0, this.dm.getFancyError(message));
		}else{
			// Warnings are appended and keep their list order.
			group.add(this.dm.getFancyWarning(message));
		}
		return group;
	}
	
	
	/** Add the errors and warnings to the group.
	 * @param sortedErrors errors to add
	 * @param sortedWarnings warnings to add
	 */
	public void addErrorsAndWarnings(PrintGroup group, List sortedErrors, List sortedWarnings){
		// do errors
		Iterator tempIter = sortedErrors.iterator();
		while(tempIter.hasNext()){
			Object tempObject = tempIter.next();
			group = this.addNewMessage(group, tempObject, STATUS_ERROR);
		}
		// do warnings
		tempIter = sortedWarnings.iterator();
		while(tempIter.hasNext()){
			Object tempObject = tempIter.next();
			group = this.addNewMessage(group, tempObject, STATUS_WARNING);
		}
	
	}
	  
}
