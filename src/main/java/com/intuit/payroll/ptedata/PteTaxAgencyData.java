package com.intuit.payroll.ptedata;

import com.intuit.payroll.pteclient.PteClientTasks;
import com.intuit.payroll.pteclient.PteCompany;
import com.intuit.payroll.pteclient.PteTaxAgency;
import com.intuit.payroll.pteclient.PteTaxPage;
import com.intuit.payroll.ptecore.PteAccountNumberEnforcementMode;
import com.intuit.payroll.ptecore.PteTaxPageLibrary;

import java.util.List;

/**
 * Defines the entity responsible for paying a set of taxes for
 * an entire state, for example the State of Maryland for all of Maryland's
 * income taxes.
 */
public class PteTaxAgencyData
    implements
        PteTaxAgency {

    protected PteTaxPageLibrary.TaxAgency libraryInfo;
    private PteClientTasks clientCallbacks;
    
    public PteTaxAgencyData(PteCompany company, PteTaxPageLibrary.TaxAgency libraryInfo) {
    	this.libraryInfo = libraryInfo;
        // company must be a PteCompanyData. Any other PteCompany implementation fails here with
        // ClassCastException.
        this.clientCallbacks = ((PteCompanyData) company).getClientTaskCallbacks();
    }

    // ## PteTaxAgency Impl. #########################################
	
	public boolean isDeluxeSupported() {
		return libraryInfo.isDeluxeSupported();
	}

    public PteTaxAgency.ID getID() {
        return libraryInfo.getID();
    }

    public PteTaxPage.ID getPteTaxPageID() {
        return libraryInfo.getTaxPageID();
    }

    public String   getPteTaxPageTitle() {
        return libraryInfo.getTaxPageTitle();
    }
    public String   getDefaultName() {
        return libraryInfo.getDefaultName();
    }
    
    /**
     * Returns the validator's value when it accepts the input, otherwise the input unchanged, even
     * after errors or warnings were added. Callers must check both lists, and a null input comes
     * back as null.
     */
    public String verifyAccountNumber(String accountNumber, List errors, List warnings) {
		// verify account number exists
		if (verifyAccountNumberExists(accountNumber, errors, warnings)) {
			// if account number exists, verify it matches expected format
			String updatedAcctNum = verifyAccountNumberFormat(accountNumber, errors, warnings);
			if (updatedAcctNum != null) {
				// if the value to set the acct num to is returned, then return it now
				return updatedAcctNum;
			}
		}
		return accountNumber;
    }
    
    /**
     * Verify company entered account number. Provide support for warnings or
     * errors depending on state of "Allowed" flag.
     * 
     * @param accountNumber
     * @param errors
     * @param warnings
     * @return false if formats are enforced and the account number is missing; otherwise true
     */
	private boolean verifyAccountNumberExists(String accountNumber, List errors, List warnings) {
		// see if preference enabled for enforcing account number formats in ptecore 
		if (clientCallbacks.enforceAccountNumberFormats()) {
			// got one empty account number: what to do? 
			if (accountNumber == null || 
				accountNumber.length() == 0 ) {
				// A missing number is only a warning when applied-for is allowed. Otherwise it is
				// an error for deluxe-supported agencies and a warning for the rest. Returning
				// false skips the format check in every case.
				if (libraryInfo.getAccountNumberAppliedForAllowed()) {
					warnings.add(PteStringResource.APPLIED_OK_MISSING_ACCT_NUMBER);
				} else {
					String errMsg = PteStringResource.APPLIED_NOT_OK_MISSING_ACCT_NUMBER; 
					if (isDeluxeSupported()) {
						errors.add(errMsg);
					} else {
						warnings.add(errMsg);
					}
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Caller should have already called verifyAccountNumberExists and
	 * seen true was returned. Verify that company entered account number
	 * matches expected format. Provide support for warnings or
	 * errors depending on acct num enforcement mode value.
	 * 
	 * @param accountNumber
	 * @param errors
	 * @param warnings
	 * @return A "fixed up" valid account value if caller gave us a "fixable" valid account number; otherwise the given account number.
	 */
	private String verifyAccountNumberFormat(String accountNumber, List errors, List warnings) {
		// see if preference enabled for enforcing account number formats in ptecore
		if (clientCallbacks.enforceAccountNumberFormats()) {
			// formats are only checked when the state enforces them as errors or warnings
			PteAccountNumberEnforcementMode enforcementMode = 
				libraryInfo.getAccountNumberEnforcementMode();
			// Any other enforcement mode skips the format check, and the input comes back
			// unchanged.
			if (PteAccountNumberEnforcementMode.ERROR.equals(enforcementMode) ||
				PteAccountNumberEnforcementMode.WARNING.equals(enforcementMode) ) 
			{
				// yup, got an acct num. Now verify its format matches that
				// expected by the state of interest.
		        Object validVal = PteAccountNumber.createFormatValidator(libraryInfo)
		        	.getValidValue(accountNumber,null);
		        // Any non-null result counts as valid. Its string form may differ from the input
		        // and replaces it.
		        if (null != validVal) {
		        	return validVal.toString();
		        } else {
		        	StringBuffer msg = new StringBuffer();
		        	msg.append(PteStringResource.INVALID_ACCT_NUM_FORMAT);
		        	// The message is the fixed prefix followed by a description of the formats
		        	// this agency accepts.
		        	msg.append(PteAccountNumber.createFormatsDescription(libraryInfo));
		        	if (PteAccountNumberEnforcementMode.ERROR.equals(enforcementMode)) {
		        		errors.add(msg.toString());
		        	} else {
		        		warnings.add(msg.toString());
		        	}
		        }
			}
		}
		return accountNumber;
	}


}
